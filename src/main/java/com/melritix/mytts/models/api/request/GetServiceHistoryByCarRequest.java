/*
 * Request body with one car identifier string, sent under the auto_id key.
 */
package com.melritix.mytts.models.api.request;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GetServiceHistoryByCarRequest {

    /**
     * ID автомобиля
     */
    @JsonProperty("auto_id")
    private String mAutoId;

    public GetServiceHistoryByCarRequest(String autoId) {
        mAutoId = autoId;
    }

}
