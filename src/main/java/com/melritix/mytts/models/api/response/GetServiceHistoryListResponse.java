/*
 * Holds the "auto" array of a JSON reply as Car objects, returned by getCars, or null if the key
 * is missing.
 */
package com.melritix.mytts.models.api.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.melritix.mytts.models.Car;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetServiceHistoryListResponse extends BaseBody {
    @JsonProperty("auto")
    private List<Car> mCars;

    public List<Car> getCars() {
        return mCars;
    }
}
