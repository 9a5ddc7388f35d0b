/*
 * Carries brand, model, year and generation IDs as boxed Longs under matching JSON keys; the
 * constructor takes all four at once, and any of them may be null.
 */
package com.melritix.mytts.models.api.request;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GetModificationsRequest {
    @JsonProperty("brand")
    private Long mBrand;

    @JsonProperty("model")
    private Long mModel;

    @JsonProperty("year")
    private Long mYear;

    @JsonProperty("generation")
    private Long mGeneration;

    public GetModificationsRequest(Long brand, Long model, Long year, Long generation) {
        mBrand = brand;
        mModel = model;
        mYear = year;
        mGeneration = generation;
    }
}
