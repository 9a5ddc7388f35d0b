/*
 * Request body holding only a phone number, written under the key phone.
 */
package com.melritix.mytts.models.api.request;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GetTempTokenRequest {

    @JsonProperty("phone")
    private String mPhone;

    public GetTempTokenRequest(String phone) {
        mPhone = phone;
    }
}
