/*
 * Reads the single "option" object into TiresBuOptions, skipping unknown keys; it stays null when
 * the key is missing.
 */
package com.melritix.mytts.models.api.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.melritix.mytts.models.TiresBuOptions;

import lombok.Getter;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetTiresParamsListBuResponse extends BaseBody {

    @JsonProperty("option")
    @Getter
    private TiresBuOptions mTiresBuOptions;
}
