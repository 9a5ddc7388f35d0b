/*
 * Common base for the response bodies, holding the error flag, code and message that each subclass
 * inherits; unknown keys are ignored.
 */
package com.melritix.mytts.models.api.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseBody {

    @JsonProperty("error_message")
    private String mErrorMessage;

    /**
     * Primitive int, so a response without this key leaves it at 0.
     */
    @JsonProperty("error")
    private int mError;

    @JsonProperty("error_code")
    private int mErrorCode;

    public int getError() {
        return mError;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }
}
