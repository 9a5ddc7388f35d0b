/*
 * Response body that lists promotion summaries under the "actions" key.
 */
package com.melritix.mytts.models.api.response.newpromotion;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.melritix.mytts.models.api.response.BaseBody;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NewPromotionListResponse extends BaseBody {

    /**
     * Lets a lone object under "actions" become a one-item list. The initial empty list means
     * getPromotions returns an empty list, not null, when the key is absent.
     */
    @JsonFormat(with = JsonFormat.Feature.ACCEPT_SINGLE_VALUE_AS_ARRAY)
    @JsonProperty("actions")
    private List<NewPromotionShortItem> mPromotions = new ArrayList<>();

    public List<NewPromotionShortItem> getPromotions() {
        return mPromotions;
    }
}
