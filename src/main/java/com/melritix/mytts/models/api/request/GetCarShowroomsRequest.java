package com.melritix.mytts.models.api.request;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Car brand ID sent as a String under "brand_id".
 */
public class GetCarShowroomsRequest {

    /**
     * ИД марки авто.
     */
    @JsonProperty("brand_id")
    private String mBrandId;

    /**
     * @param brandId ИД марки авто.
     */
    public GetCarShowroomsRequest(String brandId) {
        mBrandId = brandId;
    }
}
