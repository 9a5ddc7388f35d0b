package com.melritix.mytts.models.api.request;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Request body with one brand id, boxed from a primitive so it is never null, sent under brand_id.
 */
public class GetServiceCentersByBrandRequest {

    /**
     * ID бренда
     */
    @JsonProperty("brand_id")
    private Long mBrandId;

    public GetServiceCentersByBrandRequest(long brandId) {
        mBrandId = brandId;
    }

}
