/*
 * Holds the car, maintenance, service-center and work details that Jackson writes as a JSON
 * request body, with the date rendered as a day.month.year string.
 */
package com.melritix.mytts.models.api.request;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

/**
 * NON_NULL leaves out any null field, so callers can pass null for values that do not apply.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class GetVariantsForDayRequest {
    @JsonProperty("auto_uid")
    private String mCarUid;

    @JsonProperty("ts_uid")
    private String mMaintenanceUid;

    @JsonProperty("service_uid")
    private String mServiceCenterUid;

    @JsonProperty("type_uid")
    private String mMaintenanceType;

    @JsonProperty("other_work")
    private String mComment;

    /**
     * Written as a string with a two-digit day and month and a four-digit year, separated by dots;
     * the Date is formatted in the mapper's time zone, which Jackson sets to UTC unless configured
     * otherwise.
     */
    @JsonFormat(pattern = "dd.MM.yyyy", shape = JsonFormat.Shape.STRING)
    @JsonProperty("date")
    private Date mDate;

    @JsonProperty("standart_work")
    private String mStandardWork;

    @JsonProperty("master")
    private String mMaster;

    @JsonProperty("tire_location")
    private String mTireLocation;

    @JsonProperty("storage_status")
    private String mStorageStatus;

    /**
     * Only the constructor sets fields and there are no setters, so each request is fixed once
     * built.
     */
    public GetVariantsForDayRequest(String carUid, String maintenanceUid, String serviceCenterUid,
                                    String maintenanceType, String comment, Date date, String standardWork,
                                    String master, String tireLocation, String storageStatus) {
        mCarUid = carUid;
        mMaintenanceUid = maintenanceUid;
        mServiceCenterUid = serviceCenterUid;
        mMaintenanceType = maintenanceType;
        mComment = comment;
        mDate = date;
        mStandardWork = standardWork;
        mMaster = master;
        mTireLocation = tireLocation;
        mStorageStatus = storageStatus;
    }
}
