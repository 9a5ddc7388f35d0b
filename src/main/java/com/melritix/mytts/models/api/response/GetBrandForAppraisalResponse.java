/*
 * Response body with the AppraisalBrand list read from the brands key; the list has no default, so
 * it is null when the key is missing.
 */
package com.melritix.mytts.models.api.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.melritix.mytts.models.AppraisalBrand;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetBrandForAppraisalResponse extends BaseBody {

    @JsonProperty("brands")
    private List<AppraisalBrand> mBrands;

    public List<AppraisalBrand> getBrands() {
        return mBrands;
    }
}
