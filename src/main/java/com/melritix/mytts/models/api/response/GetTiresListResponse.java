/*
 * Reads the "tires" array into a list of Tire items, skipping unknown keys; the list is null when
 * the key is absent.
 */
package com.melritix.mytts.models.api.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.melritix.mytts.models.Tire;

import java.util.List;

import lombok.Getter;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetTiresListResponse extends BaseBody {

    @JsonProperty("tires")
    @Getter
    private List<Tire> mTires;
}
