/*
 * Request body that looks up service centers in a city, optionally narrowed to one brand.
 */
package com.melritix.mytts.models.api.request;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * NON_NULL applies only to the boxed brand id. The primitive city id is always written, even when
 * it is 0.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class GetServiceCenterWithParametersRequest {

    /**
     * ID города
     */
    @JsonProperty("city_id")
    private long mCityId;
    /**
     * ID бренда
     */
    @JsonProperty("brand_id")
    private Long mBrandId;

    /**
     * The brand id stays null here, so only city_id is sent.
     */
    public GetServiceCenterWithParametersRequest(long cityId) {
        mCityId = cityId;
    }

    /**
     * The primitive brand id is boxed into mBrandId, so with this constructor brand_id is always
     * present.
     */
    public GetServiceCenterWithParametersRequest(long cityId, long brandId) {
        mCityId = cityId;
        mBrandId = brandId;
    }

}
