/*
 * Holds the error code and error message that Jackson reads from a response's error and
 * error_message keys.
 */
package com.melritix.mytts.models;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Result {

    @JsonProperty("error")
    private String mError;
    @JsonProperty("error_message")
    private String mErrorMessage;

    public String getError() {
        return mError;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }
}
