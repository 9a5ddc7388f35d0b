/*
 * Pairs a short maintenance recording with a car plate number by copying its date, id and service
 * center into the inherited fields. Any other inherited state keeps its default value.
 */
package com.melritix.mytts.models.garage;

import com.melritix.mytts.models.MaintenanceRecordingInfoShort;

public class ServiceRecordingInfoGarage extends MaintenanceRecordingInfoShort {

    protected String mCarPlateNumber;

    /**
     * Copies only these three values from the item, and the item must not be null.
     */
    public ServiceRecordingInfoGarage(MaintenanceRecordingInfoShort item, String carPlateNumber) {
        mFromDate = item.getFromDate();
        mId = item.getId();
        mServiceCenter = item.getServiceCenter();
        mCarPlateNumber = carPlateNumber;
    }

    public String getCarPlateNumber() {
        return mCarPlateNumber;
    }
}
