/*
 * Carries a city ID under the JSON key "city_id". It is held as a string, may be null, and is set
 * once in the constructor.
 */
package com.melritix.mytts.models.api.request;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GetBrandsByCityRequest {

    /**
     * ИД города.
     */
    @JsonProperty("city_id")
    private String mCityId;

    /**
     * @param cityId ИД города.
     */
    public GetBrandsByCityRequest(String cityId) {
        mCityId = cityId;
    }
}
