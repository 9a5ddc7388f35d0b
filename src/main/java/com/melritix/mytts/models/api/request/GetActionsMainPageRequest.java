package com.melritix.mytts.models.api.request;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Set;

/**
 * Asks for the main page promotions of the brands of the user's cars.
 */
public class GetActionsMainPageRequest {

    @JsonProperty("brands")
    private Set<String> mBrands;

    public GetActionsMainPageRequest(Set<String> brands) {
        mBrands = brands;
    }
}
