/*
 * Holds what the server returns when paying an invoice from the mobile app: an "acsUrl" address,
 * the "PaReq" and "MD" values, a "TermUrl" string and a success flag. Because the flag is a boxed
 * Boolean, it is null when its key is missing.
 */
package com.melritix.mytts.models.api.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PayInvoiceMobileResponse extends BaseBody {
    @JsonProperty("acsUrl")
    private String mUrl;
    @JsonProperty("PaReq")
    private String mPaReq;
    @JsonProperty("MD")
    private String mMdOrder;
    @JsonProperty("success")
    private Boolean mSuccess;
    @JsonProperty("TermUrl")
    private String mRedirect;

    public String getMdOrder() {
        return mMdOrder;
    }

    public String getPaReq() {
        return mPaReq;
    }

    public String getRedirect() {
        return mRedirect;
    }

    public Boolean getSuccess() {
        return mSuccess;
    }

    public String getUrl() {
        return mUrl;
    }
}
