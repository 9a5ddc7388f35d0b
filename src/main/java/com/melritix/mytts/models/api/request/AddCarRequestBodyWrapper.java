/*
 * Nests one car body under the user_auto key when serialized; the body is held by reference, not
 * copied.
 */
package com.melritix.mytts.models.api.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AddCarRequestBodyWrapper {

    @JsonProperty("user_auto")
    private AddCarRequestBody mAddCarRequestBody;

    public AddCarRequestBodyWrapper(AddCarRequestBody body) {
        mAddCarRequestBody = body;
    }
}
