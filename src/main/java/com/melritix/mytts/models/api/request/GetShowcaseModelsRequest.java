/*
 * Request body naming a city, held as text, and a list of brand ids; Jackson writes the private
 * fields under their annotated keys.
 */
package com.melritix.mytts.models.api.request;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class GetShowcaseModelsRequest {
    @JsonProperty("city_id")
    private String mCityId;
    @JsonProperty("brand_id")
    private List<Long> mBrandId;

    public GetShowcaseModelsRequest(String cityId, List<Long> brandId) {
        this.mCityId = cityId;
        this.mBrandId = brandId;
    }
}
