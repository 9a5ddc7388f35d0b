/*
 * Request body that names one service history entry by a string id, sent under the treatment_uid
 * key.
 */
package com.melritix.mytts.models.api.request;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GetServiceHistoryDetailsRequest {

    @JsonProperty("treatment_uid")
    private String mServiceHistoryId;

    public GetServiceHistoryDetailsRequest(String serviceHistoryId) {
        mServiceHistoryId = serviceHistoryId;
    }
}
