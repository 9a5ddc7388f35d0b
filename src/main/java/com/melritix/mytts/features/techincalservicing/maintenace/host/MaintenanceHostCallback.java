/*
 * Contract the host activity offers to its step fragments. They cast their context to it in
 * onAttach and use it to report each choice and to set the toolbar title.
 */
package com.melritix.mytts.features.techincalservicing.maintenace.host;

import androidx.annotation.StringRes;

import com.melritix.mytts.models.Maintenance;
import com.melritix.mytts.models.MaintenanceType;

import java.util.List;

public interface MaintenanceHostCallback {

    /**
     * Carries the chosen maintenance together with the two types offered on the type chooser
     * screen.
     */
    void onMaintenanceNumberChosen(Maintenance recommendedMaintenance, MaintenanceType mainMaintenanceType,
                                   MaintenanceType minimumMaintenanceType);

    void onMaintenanceTypeChosen(MaintenanceType maintenanceType);

    void onMaintenanceWithoutCostChosen(Maintenance maintenance);

    void onMileageEntered(List<Maintenance> maintenanceList, Maintenance recommendedMaintenance);

    void openMaintenanceTypeDetailsScreen(MaintenanceType maintenanceType);

    void setupToolbar(@StringRes int title);

    void setupToolbar(CharSequence title);
}
