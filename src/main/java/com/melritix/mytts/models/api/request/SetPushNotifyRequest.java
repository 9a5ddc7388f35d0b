/*
 * Sends a push status as a primitive int, so push_status is always present in the JSON and never
 * null.
 */
package com.melritix.mytts.models.api.request;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SetPushNotifyRequest {

    @JsonProperty("push_status")
    private int mPushStatus;

    public SetPushNotifyRequest(int mPushStatus) {
        this.mPushStatus = mPushStatus;
    }
}
