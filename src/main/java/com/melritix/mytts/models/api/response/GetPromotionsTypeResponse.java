/*
 * Holds the "types" array of a JSON reply as PromotionsType objects, exposed through
 * getPromotionTypes and null if the key is missing.
 */
package com.melritix.mytts.models.api.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.melritix.mytts.models.PromotionsType;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetPromotionsTypeResponse extends BaseBody {
    @JsonProperty("types")
    private List<PromotionsType> mPromotionTypes;

    public List<PromotionsType> getPromotionTypes() {
        return mPromotionTypes;
    }
}
