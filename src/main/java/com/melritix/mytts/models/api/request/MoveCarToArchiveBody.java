/*
 * Carries one VIN, serialized under the key vin, as the body of a request to archive a car.
 */
package com.melritix.mytts.models.api.request;

import com.fasterxml.jackson.annotation.JsonProperty;

public class MoveCarToArchiveBody {
    @JsonProperty("vin")
    private String mVehicleIdentificationNumber;

    public MoveCarToArchiveBody(String vehicleIdentificationNumber) {
        mVehicleIdentificationNumber = vehicleIdentificationNumber;
    }
}
