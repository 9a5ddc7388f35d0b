package com.google.android.gms.wallet;

/** Stand-in for Google Pay's readiness request (com.google.android.gms.wallet.IsReadyToPayRequest): keeps its JSON. */
public final class IsReadyToPayRequest {

    private final String mJson;

    private IsReadyToPayRequest(String json) {
        mJson = json;
    }

    public static IsReadyToPayRequest fromJson(String json) {
        return new IsReadyToPayRequest(json);
    }
}
