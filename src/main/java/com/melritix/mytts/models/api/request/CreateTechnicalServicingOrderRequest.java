/*
 * Service order request naming the car, service center, ts and type uids, two work texts and a
 * master uid, plus one appointment Date. That single Date is written twice, once as a day string
 * and once as a time string.
 */
package com.melritix.mytts.models.api.request;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

public class CreateTechnicalServicingOrderRequest {
    @JsonProperty("auto_uid")
    private String mCarUid;
    @JsonProperty("service_uid")
    private String mServiceCenterUid;
    @JsonProperty("ts_uid")
    private String mMaintenanceNumberUid;
    @JsonProperty("type_uid")
    private String mMaintenanceTypeUid;
    @JsonProperty("other_work")
    private String mStandardOperations;
    @JsonProperty("standart_work")
    private String mStandardWorks;
    /**
     * Written as a two-digit day, two-digit month and four-digit year separated by dots. Jackson
     * uses UTC when no timezone is given, so this day can differ from the device's local day.
     */
    @JsonFormat(pattern="dd.MM.yyyy", shape = JsonFormat.Shape.STRING)
    @JsonProperty("date")
    private Date mDate;
    @JsonFormat(pattern="HH:mm", shape = JsonFormat.Shape.STRING)
    @JsonProperty("time")
    private Date mTime;
    @JsonProperty("master")
    private String mMasterUid;

    public CreateTechnicalServicingOrderRequest(String carUid, String serviceCenterUid, String maintenanceNumberUid,
                                                String maintenanceTypeUid, String standardOperations,
                                                String standardWorks, Date date, String masterUid) {
        mCarUid = carUid;
        mMaintenanceNumberUid = maintenanceNumberUid;
        mServiceCenterUid = serviceCenterUid;
        mMaintenanceTypeUid = maintenanceTypeUid;
        mStandardOperations = standardOperations;
        mStandardWorks = standardWorks;
        mDate = date;
        // The time key reuses the same Date as the date key; only its HH:mm part appears under
        // time.
        mTime = date;
        mMasterUid = masterUid;
    }
}
