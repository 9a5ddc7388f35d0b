/*
 * Collects an invoice id, payment token, device type, email and bonus flag into the JSON body of a
 * mobile invoice payment.
 */
package com.melritix.mytts.models.api.request;

import com.fasterxml.jackson.annotation.JsonProperty;

public class PayInvoiceMobileRequest {

    @JsonProperty("invoice_id")
    private String mInvoiceId;

    @JsonProperty("payment_token")
    private String mPaymentToken;

    @JsonProperty("device_type")
    private String mDeviceType;

    @JsonProperty("email")
    private String mEmail;

    @JsonProperty("pay_bonus")
    private String mPayBonus;

    /**
     * Final and set to the literal ok in the constructor, so every request sends acs_support as ok
     * and no setter can change it.
     */
    @JsonProperty("acs_support")
    private final String mAscSupport;

    public PayInvoiceMobileRequest(String invoiceId, String paymentToken, String deviceType,
                                   String email, String payBonus) {
        mAscSupport = "ok";
        mInvoiceId = invoiceId;
        mPaymentToken = paymentToken;
        mDeviceType = deviceType;
        mEmail = email;
        mPayBonus = payBonus;
    }

    /**
     * Only device type, invoice id and payment token can be replaced after construction; email and
     * bonus stay as given.
     */
    public void setDeviceType(String deviceType) {
        mDeviceType = deviceType;
    }

    public void setInvoiceId(String invoiceId) {
        mInvoiceId = invoiceId;
    }

    public void setPaymentToken(String paymentToken) {
        mPaymentToken = paymentToken;
    }
}
