/*
 * Screen operations used by MaintenanceRecordingInfoPresenter: rendering the booking, confirming a
 * cancel, showing messages and returning the record id.
 */
package com.melritix.mytts.features.maintenancerecording;

import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.models.dto.MaintenanceRecordingInfoDto;

public interface MaintenanceRecordingInfoView extends LoadingView {
    void showMaintenanceRecordingInfo(MaintenanceRecordingInfoDto recordingInfo);

    void showUndoMaintenanceRecordingDialog();

    void showMessage(int messageRes);

    void closeScreen(String recordId);
}
