/*
 * Holds the phone, temporary token and SMS code that Jackson serializes as "phone", "temp_token"
 * and "sms_code"; the constructor sets all three and nothing changes them afterwards.
 */
package com.melritix.mytts.models.api.request;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GetAccessTokenRequest {

    @JsonProperty("phone")
    private String mPhone;

    @JsonProperty("temp_token")
    private String mTempToken;

    @JsonProperty("sms_code")
    private String mSmsCode;

    public GetAccessTokenRequest(String phone, String tempToken, String smsCode) {
        mPhone = phone;
        mTempToken = tempToken;
        mSmsCode = smsCode;
    }

}
