/*
 * Jackson reads the JSON "brands" array into a list of complectation groups, one per brand, and
 * skips any keys the class does not declare.
 */
package com.melritix.mytts.models.api.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.melritix.mytts.models.ShowcaseComplectationBrands;

import java.util.List;

import lombok.Getter;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetShowcaseComplectationsResponse extends BaseBody {

    /**
     * Stays null when the JSON has no "brands" key.
     */
    @JsonProperty("brands")
    @Getter
    private List<ShowcaseComplectationBrands> mComplectationBrands;
}
