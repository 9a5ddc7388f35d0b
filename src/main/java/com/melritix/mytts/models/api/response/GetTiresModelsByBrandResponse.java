/*
 * Reads tire brands with their models from the "brands" array into a list. Unknown keys are
 * skipped, and the list is null if the key is missing.
 */
package com.melritix.mytts.models.api.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.melritix.mytts.models.TiresBrandsAndModels;

import java.util.List;

import lombok.Getter;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetTiresModelsByBrandResponse extends BaseBody {

    @JsonProperty("brands")
    @Getter
    private List<TiresBrandsAndModels> mTiresBrandsAndModelsList;
}
