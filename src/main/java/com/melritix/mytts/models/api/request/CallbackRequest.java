/*
 * Request body with a comment and a service id. Null fields are left out of the JSON, so the
 * no-argument constructor produces an empty object.
 */
package com.melritix.mytts.models.api.request;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class CallbackRequest {

    @JsonProperty("comment")
    private String mComment;

    @JsonProperty("serviceId")
    private String mServiceId;

    public CallbackRequest(String comment, String serviceId) {
        mComment = comment;
        mServiceId = serviceId;
    }

    public CallbackRequest() {
    }

}
