/*
 * Carries one order ID under the JSON key "order_id", set once by the constructor and never
 * changed.
 */
package com.melritix.mytts.models.api.request;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GetInvoicePayStatusRequest {

    /**
     * ИД заказа.
     */
    @JsonProperty("order_id")
    private String mOrderId;

    public GetInvoicePayStatusRequest(String orderId) {
        mOrderId = orderId;
    }
}
