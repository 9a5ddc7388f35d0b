/*
 * Sends a brand id and a model id as numbers; they are boxed Longs, so a null id is written as a
 * JSON null.
 */
package com.melritix.mytts.models.api.request;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GetYearForAppraisalRequest {
    @JsonProperty("brand")
    private Long mBrand;

    @JsonProperty("model")
    private Long mModel;

    public GetYearForAppraisalRequest(Long brand, Long model) {
        mBrand = brand;
        mModel = model;
    }
}
