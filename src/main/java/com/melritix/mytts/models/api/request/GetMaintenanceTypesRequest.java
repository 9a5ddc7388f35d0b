package com.melritix.mytts.models.api.request;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Request for maintenance types; it carries three UIDs.
 */
public class GetMaintenanceTypesRequest {

    /**
     * ИД автомобиля.
     */
    @JsonProperty("auto_uid")
    private String mCarUid;

    /**
     * UID номера ТО.
     */
    @JsonProperty("ts_uid")
    private String mMaintenanceNumberUid;

    /**
     * UID СТО.
     */
    @JsonProperty("service_uid")
    private String mServiceCenterUid;

    /**
     * @param carUid                ИД автомобиля.
     * @param maintenanceNumberUid  UID номера ТО.
     * @param serviceCenterUid      UID СТО.
     */
    public GetMaintenanceTypesRequest(String carUid, String maintenanceNumberUid, String serviceCenterUid) {
        // The parameters are car, maintenance number and service centre, in that order, and all
        // three are Strings.
        mCarUid = carUid;
        mMaintenanceNumberUid = maintenanceNumberUid;
        mServiceCenterUid = serviceCenterUid;
    }
}
