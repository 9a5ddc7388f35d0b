/*
 * Request body with a service UID set in the constructor and a comment that can be added later. It
 * is serialized as service_uid and comment, and unknown keys are ignored when it is read.
 */
package com.melritix.mytts.models.api.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CallFeedbackToRequest {

    @JsonProperty("service_uid")
    private String serviceUid;



    @JsonProperty("comment")
    private String comment;

    public CallFeedbackToRequest(String serviceUid){
        this.serviceUid = serviceUid;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setServiceUid(String serviceUid) {
        this.serviceUid = serviceUid;
    }

}
