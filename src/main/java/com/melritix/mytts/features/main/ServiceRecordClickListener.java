/*
 * Callback for a click on a maintenance record, which passes that record's id.
 */
package com.melritix.mytts.features.main;

public interface ServiceRecordClickListener {
    void onMaintenanceRecordingClick(String recordId);
}
