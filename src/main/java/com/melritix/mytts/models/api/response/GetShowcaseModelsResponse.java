/*
 * Jackson fills a list of showcase brands with their models from the "brands" array and ignores
 * undeclared keys; the list stays null when the key is absent.
 */
package com.melritix.mytts.models.api.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.melritix.mytts.models.ShowcaseBrandForModel;

import java.util.List;

import lombok.Getter;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetShowcaseModelsResponse extends BaseBody {

    @JsonProperty("brands")
    @Getter
    private List<ShowcaseBrandForModel> mBrandsWithModels;
}
