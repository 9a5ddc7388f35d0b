/*
 * Holds the single "invoice" object of a JSON reply as one Bills instance. getInvoice returns null
 * when the key is missing.
 */
package com.melritix.mytts.models.api.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.melritix.mytts.models.Bills;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetInvoiceDetailResponse extends BaseBody {
    @JsonProperty("invoice")
    private Bills mInvoice;

    public Bills getInvoice() {
        return mInvoice;
    }
}
