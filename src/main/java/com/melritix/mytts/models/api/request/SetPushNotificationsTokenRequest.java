/*
 * Carries a push-notification token, final after construction, under the JSON key token.
 */
package com.melritix.mytts.models.api.request;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SetPushNotificationsTokenRequest {
    @JsonProperty("token")
    private final String mToken;

    public SetPushNotificationsTokenRequest(String token) {
        mToken = token;
    }
}
