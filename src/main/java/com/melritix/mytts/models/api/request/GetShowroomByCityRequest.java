/*
 * Sends a city id as city_id; the field is a primitive long, so the key is always a number.
 */
package com.melritix.mytts.models.api.request;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GetShowroomByCityRequest {
    @JsonProperty("city_id")
    private long mCityId;

    public GetShowroomByCityRequest(long cityId) {
        this.mCityId = cityId;
    }
}
