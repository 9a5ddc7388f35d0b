/*
 * Holds the reply to an in-app bank pay-link request: an invoice id from "sbolBankInvoiceId", a
 * deep link from "sbolDeepLink", and a boxed "success" flag that is null when absent.
 */
package com.melritix.mytts.models.api.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetSberInvoicePayLinkResponse extends BaseBody {
    @JsonProperty("sbolBankInvoiceId")
    private String mSbolBankInvoiceId;

    @JsonProperty("sbolDeepLink")
    private String mSbolDeepLink;

    @JsonProperty("success")
    private Boolean mSuccess;

    public String getSbolBankInvoiceId() {
        return mSbolBankInvoiceId;
    }

    public String getSbolDeepLink() {
        return mSbolDeepLink;
    }

    public Boolean getSuccess() {
        return mSuccess;
    }
}
