/*
 * Response body with the promotions shown on the main page, read from the actions key.
 */
package com.melritix.mytts.models.api.response;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.melritix.mytts.models.api.PromotionMainPage;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetActionsMainPageResponse extends BaseBody {

    /**
     * With ACCEPT_SINGLE_VALUE_AS_ARRAY, a lone object under actions becomes a one-element list;
     * if the key is missing, the list stays empty.
     */
    @JsonProperty("actions")
    @JsonFormat(with = JsonFormat.Feature.ACCEPT_SINGLE_VALUE_AS_ARRAY)
    private List<PromotionMainPage> mPromotions = new ArrayList<>();

    public List<PromotionMainPage> getPromotions() {
        return mPromotions;
    }
}
