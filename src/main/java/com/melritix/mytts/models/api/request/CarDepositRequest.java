package com.melritix.mytts.models.api.request;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Asks payment/getAmount for the deposit to book a car of the given type.
 */
public class CarDepositRequest {

    @JsonProperty("type")
    private String mType;

    public CarDepositRequest(String type) {
        mType = type;
    }
}
