/*
 * Sends the extension token under extension_token as the body of a request that renews the access
 * token.
 */
package com.melritix.mytts.models.api.request;

import com.fasterxml.jackson.annotation.JsonProperty;

public class UpdateAccessTokenRequest {
    @JsonProperty("extension_token")
    private String mExtensionToken;

    public UpdateAccessTokenRequest(String extensionToken) {
        mExtensionToken = extensionToken;
    }
}
