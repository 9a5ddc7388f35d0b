/*
 * Body repair order request that pairs a service center UID, sent under the key ukr_uid, with a
 * free-text comment; both are set at construction.
 */
package com.melritix.mytts.models.api.request;

import com.fasterxml.jackson.annotation.JsonProperty;

public class CreateBodyRepairOrderRequest {
    @JsonProperty("ukr_uid")
    private String mServiceCenterUid;
    @JsonProperty("comment")
    private String mComment;

    public CreateBodyRepairOrderRequest(String serviceCenterUid, String comment) {
        mServiceCenterUid = serviceCenterUid;
        mComment = comment;
    }
}
