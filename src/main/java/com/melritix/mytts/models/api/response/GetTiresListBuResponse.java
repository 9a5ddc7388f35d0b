/*
 * Reads the "tires" array into a list of TireBu items, skipping unknown keys; the list is null
 * when the key is absent.
 */
package com.melritix.mytts.models.api.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.melritix.mytts.models.TireBu;

import java.util.List;

import lombok.Getter;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetTiresListBuResponse extends BaseBody {

    @JsonProperty("tires")
    @Getter
    private List<TireBu> mTires;
}
