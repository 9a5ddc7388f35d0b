/*
 * Carries brand ID, model ID and year as primitive longs under "brand_id", "model_id" and "year";
 * none can be null, and the constructor sets all three together.
 */
package com.melritix.mytts.models.api.request;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GetEquipmentsRequest {

    /**
     * ИД марки авто.
     */
    @JsonProperty("brand_id")
    private long mBrandId;

    /**
     * ИД модели авто.
     */
    @JsonProperty("model_id")
    private long mModelId;

    /**
     * Год выпуска авто.
     */
    @JsonProperty("year")
    private long mYear;

    public GetEquipmentsRequest(long brandId, long modelId, long year) {
        mBrandId = brandId;
        mModelId = modelId;
        mYear = year;
    }
}
