/*
 * Reads the temporary token string from "temp_token" and ignores other keys; the token stays null
 * when the key is missing.
 */
package com.melritix.mytts.models.api.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Getter;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetTempTokenResponse extends BaseBody {

    @Getter
    @JsonProperty("temp_token")
    private String mTempToken;
}
