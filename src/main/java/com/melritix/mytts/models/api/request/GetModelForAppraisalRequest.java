/*
 * Carries a single brand ID as a boxed Long under "brand"; it may be null.
 */
package com.melritix.mytts.models.api.request;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GetModelForAppraisalRequest {

    @JsonProperty("brand")
    private Long mBrand;

    public GetModelForAppraisalRequest(Long brand) {
        mBrand = brand;
    }
}
