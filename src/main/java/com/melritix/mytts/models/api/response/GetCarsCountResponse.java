/*
 * Response body with a CarsCount object read from the count key, null when the key is absent;
 * unknown keys are ignored.
 */
package com.melritix.mytts.models.api.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.melritix.mytts.models.CarsCount;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetCarsCountResponse extends BaseBody {

    @JsonProperty("count")
    private CarsCount mCarsCount;

    public CarsCount getCarsCount() {
        return mCarsCount;
    }
}
