/*
 * Carries the numeric "error" and text "message" fields from the server; getError overrides the
 * base class getter to return this field.
 */
package com.melritix.mytts.models.api.response;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SetNotificationStatusResponse extends BaseBody {

    @JsonProperty("error")
    private int mError;

    @JsonProperty("message")
    private String mMessage;

    @Override
    public int getError() {
        return mError;
    }

    public String getMessage() {
        return mMessage;
    }
}
