/*
 * Serializes a servicing request body: car, maintenance, service centre, type, work and master
 * identifiers plus one moment split into a date and a time. NON_NULL drops any field left null, so
 * optional identifiers passed as null are simply omitted.
 */
package com.melritix.mytts.models.api.request;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class GetTechnicalServicingTimeVariantsRequest {

    @JsonProperty("auto_uid")
    private String mCarUid;
    @JsonProperty("ts_uid")
    private String mMaintenanceNumberUid;
    @JsonProperty("service_uid")
    private String mServiceCenterUid;
    @JsonProperty("type_uid")
    private String mMaintenanceTypeUid;
    @JsonProperty("other_work")
    private String mStandardOperations;
    //dd.MM.yyyy
    @JsonFormat(pattern="dd.MM.yyyy", shape = JsonFormat.Shape.STRING)
    @JsonProperty("date")
    private Date mDate;
    //HH:mm
    @JsonFormat(pattern="HH:mm", shape = JsonFormat.Shape.STRING)
    @JsonProperty("time")
    private Date mTime;
    @JsonProperty("standart_work")
    private String mStandardWork;
    @JsonProperty("master")
    private String mMasterUid;

    /**
     * Parameter order differs from field order: service_uid comes before ts_uid, so callers must
     * follow this signature.
     */
    public GetTechnicalServicingTimeVariantsRequest(String auto_uid, String service_uid, String ts_uid, String type_uid, String other_work, Date date, String standart_work, String master) {
        this.mCarUid = auto_uid;
        this.mMaintenanceNumberUid = ts_uid;
        this.mServiceCenterUid = service_uid;
        this.mMaintenanceTypeUid = type_uid;
        this.mStandardOperations = other_work;
        this.mDate = date;
        // The same Date fills both fields, and Jackson formats it twice: as dd.MM.yyyy under date
        // and as HH:mm under time. A null date drops both keys.
        this.mTime = date;
        this.mStandardWork = standart_work;
        this.mMasterUid = master;
    }
}
