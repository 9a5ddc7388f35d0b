/*
 * Holds a payment status reply with its own error code, error message, success flag and "acsUrl"
 * string, mapped directly rather than through BaseBody.
 */
package com.melritix.mytts.models.api.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetPayStatusResponse {

    @JsonProperty("error")
    private int mError;

    @JsonProperty("error_message")
    private String mErrorMessage;

    @JsonProperty("success")
    private Boolean mSuccess;

    @JsonProperty("acsUrl")
    private String mUrl;

    /**
     * Lists the error code, message and success flag for logging. The acsUrl value is left out.
     */
    @Override
    public String toString() {
        return "GetPayStatusResponse{" +
                "mError=" + mError +
                ", mErrorMessage='" + mErrorMessage + '\'' +
                ", mSuccess=" + mSuccess +
                '}';
    }

    public int getError() {
        return mError;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    public Boolean getSuccess() {
        return mSuccess;
    }

    public String getUrl() {
        return mUrl;
    }

    /**
     * Lets a caller set the success flag after parsing, replacing whatever the JSON supplied.
     */
    public void setSuccess(Boolean success) {
        mSuccess = success;
    }
}
