/*
 * Response to an access-token request: the access token, an extension token and a user status
 * code, with UserStatus naming the status values.
 */
package com.melritix.mytts.models.api.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetAccessTokenResponse extends BaseBody {

    @JsonProperty("access_token")
    private String mAccessToken;

    @JsonProperty("extension_token")
    private String mExtensionToken;

    @JsonProperty("status_code")
    private int mUserStatus;

    public String getAccessToken() {
        return mAccessToken;
    }

    public String getExtensionToken() {
        return mExtensionToken;
    }

    public int getUserStatus() {
        return mUserStatus;
    }


    /**
     * Source-only annotation whose constants name the values getUserStatus can return. A response
     * without status_code leaves the int at 0, which matches NOT_EXIST.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface UserStatus {
        int NOT_EXIST = 0;
        int EXIST = 1;
    }

}
