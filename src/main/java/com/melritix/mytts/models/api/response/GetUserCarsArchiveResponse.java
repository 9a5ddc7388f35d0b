/*
 * Reads the archived cars from the "auto" array into a list, skipping unknown keys; the list is
 * null if the key is absent.
 */
package com.melritix.mytts.models.api.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.melritix.mytts.models.Car;

import java.util.List;

import lombok.Getter;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetUserCarsArchiveResponse extends BaseBody {

    @JsonProperty("auto")
    @Getter
    private List<Car> mCar;
}
