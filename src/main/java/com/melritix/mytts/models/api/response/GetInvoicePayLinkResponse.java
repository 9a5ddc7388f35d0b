/*
 * Holds the reply to a pay-link request: the "payment_url" string and a "success" flag.
 */
package com.melritix.mytts.models.api.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetInvoicePayLinkResponse extends BaseBody {
    @JsonProperty("payment_url")
    private String mPaymentUrl;

    /**
     * Boxed Boolean, so it stays null when the key is missing. Unboxing it directly would then
     * throw NullPointerException.
     */
    @JsonProperty("success")
    private Boolean mSuccess;

    public String getPaymentUrl() {
        return mPaymentUrl;
    }

    public Boolean getSuccess() {
        return mSuccess;
    }
}
