/*
 * Request body that carries a single city id, sent by Jackson under the city_id key.
 */
package com.melritix.mytts.models.api.request;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GetNewShowroomByCityRequest {
    @JsonProperty("city_id")
    private long mCityId;

    public GetNewShowroomByCityRequest(long cityId) {
        this.mCityId = cityId;
    }
}
