/*
 * Request body that holds only a phone number, sent under the key phone.
 */
package com.melritix.mytts.models.api.request;

import com.fasterxml.jackson.annotation.JsonProperty;

public class CreateBonusCardRequest {
    @JsonProperty("phone")
    private String mPhone;

    public CreateBonusCardRequest(String phone) {
        mPhone = phone;
    }
}
