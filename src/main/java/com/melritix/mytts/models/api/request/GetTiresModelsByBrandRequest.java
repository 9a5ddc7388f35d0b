/*
 * Wraps a list of brand names, written as the brand array of a JSON request body for tire models.
 */
package com.melritix.mytts.models.api.request;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class GetTiresModelsByBrandRequest {
    @JsonProperty("brand")
    private List<String> mBrand;

    public GetTiresModelsByBrandRequest(List<String> brand) {
        mBrand = brand;
    }
}
