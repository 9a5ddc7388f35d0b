/*
 * Request body that carries one brand id, sent by Jackson under the brand_id key. It has no
 * getters.
 */
package com.melritix.mytts.models.api.request;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GetNewShowroomCityAddressRequest {
    @JsonProperty("brand_id")
    private int mBrandId;

    public GetNewShowroomCityAddressRequest(int brandId) {
        this.mBrandId = brandId;
    }
}
