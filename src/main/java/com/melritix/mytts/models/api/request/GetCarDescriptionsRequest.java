/*
 * Carries a car ID under the JSON key "auto_id"; because it is a boxed Long, it may be null.
 */
package com.melritix.mytts.models.api.request;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GetCarDescriptionsRequest {
    @JsonProperty(value = "auto_id")
    private Long mCarId;

    public GetCarDescriptionsRequest(Long carId) {
        mCarId = carId;
    }
}
