/*
 * Carries one invoice ID under "invoice_id"; the field is final, so the value given to the
 * constructor cannot be replaced afterwards.
 */
package com.melritix.mytts.models.api.request;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GetInvoiceDetailRequest {

    /**
     * ID счета.
     */
    @JsonProperty("invoice_id")
    private final String mInvoiceId;

    public GetInvoiceDetailRequest(String invoiceId) {
        mInvoiceId = invoiceId;
    }
}
