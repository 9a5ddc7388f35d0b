/*
 * Carries one city ID under the JSON key "city_id"; as a primitive long it is always serialized as
 * a number, never null.
 */
package com.melritix.mytts.models.api.request;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GetBodyRepairServiceCentersByCityRequest {

    /**
     * ID города.
     */
    @JsonProperty("city_id")
    private long mCityId;

    public GetBodyRepairServiceCentersByCityRequest(long cityId) {
        mCityId = cityId;
    }
}
