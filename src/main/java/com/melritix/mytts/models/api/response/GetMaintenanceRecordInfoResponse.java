/*
 * Holds the single "record" object of a JSON reply as MaintenanceRecordingInfo, or null when that
 * key is absent.
 */
package com.melritix.mytts.models.api.response;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.melritix.mytts.models.MaintenanceRecordingInfo;

public class GetMaintenanceRecordInfoResponse extends BaseBody {
    @JsonProperty("record")
    private MaintenanceRecordingInfo mRecordingInfo;

    public MaintenanceRecordingInfo getRecordingInfo() {
        return mRecordingInfo;
    }
}
