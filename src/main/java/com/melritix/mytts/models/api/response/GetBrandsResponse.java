/*
 * Response body with the CarBrand list read from the brands key, null when that key is absent.
 */
package com.melritix.mytts.models.api.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.melritix.mytts.models.CarBrand;

import java.util.List;

public class GetBrandsResponse extends BaseBody {

    @JsonProperty("brands")
    private List<CarBrand> mBrands;

    public List<CarBrand> getBrands() {
        return mBrands;
    }
}
