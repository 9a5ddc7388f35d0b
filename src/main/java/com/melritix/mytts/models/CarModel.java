/*
 * Holds a Jackson-bound id and name with no setters; unknown keys are ignored, and a missing id
 * stays 0.
 */
package com.melritix.mytts.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CarModel {
    @JsonProperty("id")
    private long mId;
    @JsonProperty("name")
    private String mName;

    public CarModel() {
    }

    public long getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }
}
