/*
 * Request body holding a car uid under auto_uid, set once in the constructor.
 */
package com.melritix.mytts.models.api.request;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GetTireFittingWorksRequest {
    @JsonProperty("auto_uid")
    private String mAutoId;

    public GetTireFittingWorksRequest(String autoId) {
        this.mAutoId = autoId;
    }
}
