/*
 * Carries the id of one maintenance record, under record_id, to undo that booking.
 */
package com.melritix.mytts.models.api.request;

import com.fasterxml.jackson.annotation.JsonProperty;

public class UndoMaintenanceRecordingRequest {
    @JsonProperty("record_id")
    private String mRecordId;

    public UndoMaintenanceRecordingRequest(String recordId) {
        mRecordId = recordId;
    }
}
