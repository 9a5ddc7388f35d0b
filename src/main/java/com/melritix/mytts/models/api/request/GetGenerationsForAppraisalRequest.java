/*
 * Carries brand, model and year IDs as boxed Longs under "brand", "model" and "year"; the
 * constructor accepts them unchecked, so any may be null.
 */
package com.melritix.mytts.models.api.request;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GetGenerationsForAppraisalRequest {

    @JsonProperty("brand")
    private Long mBrand;

    @JsonProperty("model")
    private Long mModel;

    @JsonProperty("year")
    private Long mYear;

    public GetGenerationsForAppraisalRequest(Long brand, Long model, Long year) {
        mBrand = brand;
        mModel = model;
        mYear = year;
    }
}
