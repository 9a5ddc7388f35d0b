/*
 * Holds a payment link reply with its own error code, error message, "payment_url" and success
 * flag, mapped directly rather than through BaseBody.
 */
package com.melritix.mytts.models.api.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetPaymentUrlResponse {

    /**
     * Primitive int, so a reply without "error" leaves it at 0.
     */
    @JsonProperty("error")
    private int mError;

    @JsonProperty("error_message")
    private String mErrorMessage;

    @JsonProperty("payment_url")
    private String mPaymentUrl;

    @JsonProperty("success")
    private Boolean mSuccess;

    public int getError() {
        return mError;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    public String getPaymentUrl() {
        return mPaymentUrl;
    }

    public Boolean getSuccess() {
        return mSuccess;
    }

    /**
     * Lets a caller replace the URL after parsing.
     */
    public void setPaymentUrl(String paymentUrl) {
        this.mPaymentUrl = paymentUrl;
    }
}
