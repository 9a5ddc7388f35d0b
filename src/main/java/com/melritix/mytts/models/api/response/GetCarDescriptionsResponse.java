/*
 * Response body with one CarDescriptions object read from the auto key; the field is public, so
 * callers can read it without the getter.
 */
package com.melritix.mytts.models.api.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.melritix.mytts.models.CarDescriptions;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetCarDescriptionsResponse extends BaseBody {

    @JsonProperty("auto")
    public CarDescriptions mCarDescriptions;

    public CarDescriptions getCarDescriptions() {
        return mCarDescriptions;
    }
}
