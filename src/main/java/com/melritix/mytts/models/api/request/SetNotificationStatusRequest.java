/*
 * Pairs a notification id with a status code as a JSON body; both are boxed, and setters let
 * either be changed before sending.
 */
package com.melritix.mytts.models.api.request;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SetNotificationStatusRequest {

    @JsonProperty("id")
    private Integer mId;

    @JsonProperty("status")
    private Integer mStatus;

    public SetNotificationStatusRequest(Integer id, Integer status) {
        mId = id;
        mStatus = status;
    }

    public void setId(Integer id) {
        mId = id;
    }

    public void setStatus(Integer status) {
        mStatus = status;
    }
}
