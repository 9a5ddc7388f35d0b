package com.google.android.gms.wallet;

/** Stand-in for Google Pay's payment request (com.google.android.gms.wallet.PaymentDataRequest): keeps its JSON. */
public final class PaymentDataRequest {

    private final String mJson;

    private PaymentDataRequest(String json) {
        mJson = json;
    }

    public static PaymentDataRequest fromJson(String json) {
        return new PaymentDataRequest(json);
    }
}
