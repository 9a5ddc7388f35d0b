/*
 * Request body that pairs a service center UID with a car VIN, serialized as service_uid and vin;
 * both are set at construction.
 */
package com.melritix.mytts.models.api.request;

import com.fasterxml.jackson.annotation.JsonProperty;

public class BindCarToServiceCenterRequestBody {
    @JsonProperty("service_uid")
    private String mServiceCenterUid;
    @JsonProperty("vin")
    private String mCarVin;

    public BindCarToServiceCenterRequestBody(String serviceUid, String vin) {
        mServiceCenterUid = serviceUid;
        mCarVin = vin;
    }
}
