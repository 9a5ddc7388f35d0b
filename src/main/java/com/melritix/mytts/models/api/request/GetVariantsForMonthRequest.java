/*
 * Has the same JSON body shape as the per-day request, but the one Date goes out as separate year
 * and month strings; null fields are omitted.
 */
package com.melritix.mytts.models.api.request;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class GetVariantsForMonthRequest {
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
     * Pattern yyyy keeps only the four-digit year of the Date.
     */
    @JsonFormat(pattern = "yyyy", shape = JsonFormat.Shape.STRING)
    @JsonProperty("year")
    private Date mYear;

    /**
     * Pattern MM keeps only the two-digit month, so the third month becomes 03.
     */
    @JsonFormat(pattern = "MM", shape = JsonFormat.Shape.STRING)
    @JsonProperty("month")
    private Date mMonth;

    @JsonProperty("standart_work")
    private String mStandardWork;

    @JsonProperty("master")
    private String mMaster;

    @JsonProperty("tire_location")
    private String mTireLocation;

    @JsonProperty("storage_status")
    private String mStorageStatus;

    public GetVariantsForMonthRequest(String carUid, String maintenanceUid, String serviceCenterUid,
                                      String maintenanceType, String comment, Date date, String standardWork,
                                      String master, String tireLocation, String storageStatus) {
        mCarUid = carUid;
        mMaintenanceUid = maintenanceUid;
        mServiceCenterUid = serviceCenterUid;
        mMaintenanceType = maintenanceType;
        mComment = comment;
        // Both fields point to the same Date, and each annotation picks its own part of it: a date
        // in the third month of a year writes month 03 and that year's four digits.
        mYear = mMonth = date;
        mStandardWork = standardWork;
        mMaster = master;
        mTireLocation = tireLocation;
        mStorageStatus = storageStatus;
    }
}
