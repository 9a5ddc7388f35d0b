/*
 * Carries one brand ID under "brand_id"; as a primitive long it can never be null.
 */
package com.melritix.mytts.models.api.request;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GetModelsByBrandRequest {

    /**
     * ИД марки авто.
     */
    @JsonProperty("brand_id")
    private long mBrandId;

    public GetModelsByBrandRequest(long brandId) {
        mBrandId = brandId;
    }
}
