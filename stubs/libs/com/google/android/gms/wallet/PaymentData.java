package com.google.android.gms.wallet;

import android.content.Intent;

/**
 * Stand-in for Google Pay's payment result (com.google.android.gms.wallet.PaymentData): the JSON that
 * a result Intent carries. The stand-in's client never makes one.
 */
public final class PaymentData {

    private final String mJson;

    private PaymentData(String json) {
        mJson = json;
    }

    /** The payment data of a result Intent (its "paymentData" JSON), or null when it has none. */
    public static PaymentData getFromIntent(Intent data) {
        String json = data == null ? null : data.getStringExtra("paymentData");
        return json == null ? null : new PaymentData(json);
    }

    public String toJson() {
        return mJson;
    }
}
