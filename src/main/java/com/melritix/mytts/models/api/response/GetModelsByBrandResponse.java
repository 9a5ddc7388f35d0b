/*
 * Holds the "models" array of a JSON reply as CarModel objects. getCarModels returns null when the
 * reply has no such key.
 */
package com.melritix.mytts.models.api.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.melritix.mytts.models.CarModel;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetModelsByBrandResponse extends BaseBody {
    @JsonProperty("models")
    private List<CarModel> mCarModels;

    public List<CarModel> getCarModels() {
        return mCarModels;
    }
}
