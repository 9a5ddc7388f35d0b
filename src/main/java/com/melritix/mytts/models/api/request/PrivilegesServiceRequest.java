/*
 * Sends a car uid together with its VIN as the JSON body of a privileges-service request.
 */
package com.melritix.mytts.models.api.request;

import com.fasterxml.jackson.annotation.JsonProperty;

public class PrivilegesServiceRequest {
    @JsonProperty("auto_uid")
    private String mAutoUid;

    @JsonProperty("vin")
    private String mVin;

    public PrivilegesServiceRequest(String autoUid, String vin) {
        mAutoUid = autoUid;
        mVin = vin;
    }
}
