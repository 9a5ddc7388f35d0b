/*
 * Lists the callbacks the presenter uses to drive the recommended maintenance screen, alongside
 * the loading and runtime permission calls inherited from LoadingView and RuntimePermissionsView.
 * The fragment implements it, and each method runs in response to a presenter decision or a
 * request result.
 */
package com.melritix.mytts.features.techincalservicing.maintenace.recommended;

import androidx.annotation.StringRes;

import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.base.view.RuntimePermissionsView;
import com.melritix.mytts.models.Maintenance;
import com.melritix.mytts.models.MaintenanceType;

import java.util.List;

public interface RecommendedMaintenanceView extends LoadingView, RuntimePermissionsView {
    void showRecommendedMaintenance(Maintenance maintenance);

    void openMaintenanceNumberChooserScreen(List<Maintenance> maintenanceList);

    void showUserChosenMaintenance(Maintenance maintenance);

    void openMaintenanceTypeChooserScreen(Maintenance recommendedMaintenance,
                                          MaintenanceType standardType,
                                          MaintenanceType economyType);

    void showNoMaintenanceInfoDialog(String serviceCenterPhone);

    void showMaintenanceWithoutCoastInfoDialog();

    /**
     * In the fragment, this passes the maintenance to the host callback as a no-cost choice.
     */
    void saveMaintenanceRecordingData(Maintenance recommendedMaintenance);

    void showMessage(@StringRes int messageRes);

    void closeScreen();

    /**
     * Implementations either dial at once or first request the CALL_PHONE permission.
     */
    void callPhoneNumber(String phoneNumber);
}
