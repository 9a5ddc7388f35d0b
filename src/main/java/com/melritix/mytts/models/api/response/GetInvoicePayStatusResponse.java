/*
 * Holds a payment status reply: a "result" string and a boxed "success" flag.
 */
package com.melritix.mytts.models.api.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetInvoicePayStatusResponse extends BaseBody {
    @JsonProperty("result")
    private String mResult;

    @JsonProperty("success")
    private Boolean mSuccess;

    public String getResult() {
        return mResult;
    }


    /**
     * May return null when "success" is absent, and unboxing a null here throws
     * NullPointerException.
     */
    public Boolean getSuccess() {
        return mSuccess;
    }
}
