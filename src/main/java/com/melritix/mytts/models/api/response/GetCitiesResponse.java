/*
 * Response body with the City list read from the cities key, null when that key is absent.
 */
package com.melritix.mytts.models.api.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.melritix.mytts.models.api.City;

import java.util.List;

public class GetCitiesResponse extends BaseBody {

    @JsonProperty("cities")
    private List<City> mCities;

    public List<City> getCities() {
        return mCities;
    }
}
