/*
 * Carries one VIN, sent under the key vin, to restore a car from the archive.
 */
package com.melritix.mytts.models.api.request;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RestoreCarFromArchiveRequest {

    @JsonProperty("vin")
    private String mVin;

    public RestoreCarFromArchiveRequest(String vin) {
        mVin = vin;
    }
}
