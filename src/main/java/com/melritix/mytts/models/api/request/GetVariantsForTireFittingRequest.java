/*
 * Builds the JSON body that asks for tire-fitting slots, holding car, service center, work and
 * storage details plus one Date split into date and time strings, with nulls omitted.
 */
package com.melritix.mytts.models.api.request;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class GetVariantsForTireFittingRequest {
    @JsonProperty("auto_uid")
    private String mCarUid;

    @JsonProperty("service_uid")
    private String mServiceCenterUid;

    /**
     * The other_work key is filled from the standardOperations argument.
     */
    @JsonProperty("other_work")
    private String mStandardOperations;

    @JsonFormat(pattern = "dd.MM.yyyy", shape = JsonFormat.Shape.STRING)
    @JsonProperty("date")
    private Date mDate;

    /**
     * HH:mm uses the 24-hour clock, so half past two in the afternoon is written as 14:30.
     */
    @JsonFormat(pattern = "HH:mm", shape = JsonFormat.Shape.STRING)
    @JsonProperty("time")
    private Date mTime;

    @JsonProperty("standart_work")
    private String mStandardWork;

    @JsonProperty("tire_location")
    private String mTireLocation;

    @JsonProperty("storage_status")
    private String mStorageStatus;

    public GetVariantsForTireFittingRequest(String carUid, String serviceCenterUid,
                                            String standardOperations, Date date,
                                            String standardWork, String tireLocation,
                                            String storageStatus) {
        mCarUid = carUid;
        mServiceCenterUid = serviceCenterUid;
        mStandardOperations = standardOperations;
        // Both fields share the one Date: the date field writes its day.month.year and the time
        // field its hours and minutes.
        mDate = mTime = date;
        mStandardWork = standardWork;
        mTireLocation = tireLocation;
        mStorageStatus = storageStatus;
    }
}
