/*
 * Holds the "brands" array of a JSON reply as ShowcaseCarBrand objects.
 */
package com.melritix.mytts.models.api.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.melritix.mytts.models.ShowcaseCarBrand;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetShowcaseBrandsResponse extends BaseBody {
    /**
     * Starts empty, so a reply without "brands" gives an empty list instead of null.
     */
    @JsonProperty("brands")
    private List<ShowcaseCarBrand> mBrands = new ArrayList<>();

    public List<ShowcaseCarBrand> getBrands() {
        return mBrands;
    }
}
