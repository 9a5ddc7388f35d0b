/*
 * Identifies a car, a work item and a service center by uid in a JSON request body; unlike most
 * requests here, its fields can be read and replaced after construction.
 */
package com.melritix.mytts.models.api.request;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GetWorkSpecificationRequest {

    /**
     * Jackson ties getAutoUid and setAutoUid to this field by their shared name, so the property
     * is written once, under auto_uid.
     */
    @JsonProperty("auto_uid")
    private String autoUid;

    @JsonProperty("work_uid")
    private String workUid;

    @JsonProperty("service_uid")
    private String serviceUid;

    public GetWorkSpecificationRequest(String autoId, String workId, String serviceId) {
        autoUid = autoId;
        workUid = workId;
        serviceUid = serviceId;
    }

    public String getAutoUid() {
        return autoUid;
    }

    public String getServiceUid() {
        return serviceUid;
    }

    public String getWorkUid() {
        return workUid;
    }

    public void setAutoUid(String autoUid) {
        this.autoUid = autoUid;
    }

    public void setServiceUid(String serviceId) {
        this.serviceUid = serviceId;
    }

    public void setWorkUid(String workUid) {
        this.workUid = workUid;
    }
}
