/*
 * Wraps the list of promotions sent under the JSON key "actions", ignoring other keys.
 */
package com.melritix.mytts.models.api.response;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.melritix.mytts.models.Promotion;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PromotionsListResponse extends BaseBody {

    /**
     * Accepts a lone object in place of an array as a one-element list, and the empty default
     * keeps getPromotions from returning null when the key is absent.
     */
    @JsonFormat(with = JsonFormat.Feature.ACCEPT_SINGLE_VALUE_AS_ARRAY)
    @JsonProperty("actions")
    private List<Promotion> mPromotions = new ArrayList<>();

    public List<Promotion> getPromotions() {
        return mPromotions;
    }
}
