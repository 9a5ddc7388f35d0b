/*
 * Request body pairing a car uid with a service id, both set once in the constructor and written
 * through the annotated private fields.
 */
package com.melritix.mytts.models.api.request;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GetTechnicalServiceMasterRequest {

    @JsonProperty("auto_uid")
    private String mCarUid;
    @JsonProperty("service_id")
    private String mServiceUid;

    public GetTechnicalServiceMasterRequest(String carUid, String serviceUid) {
        mCarUid = carUid;
        mServiceUid = serviceUid;
    }
}
