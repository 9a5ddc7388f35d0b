package com.melritix.mytts.features.techincalservicing.maintenace.type;

import com.melritix.mytts.models.MaintenanceType;

/**
 * Fragment view.
 */
public interface MaintenanceTypeChooserView {

    /**
     * Show maintenance types on the UI.
     *
     * @param standardMaintenance standard {@link MaintenanceType}
     * @param economyMaintenance  economic {@link MaintenanceType}
     */
    void showMaintenanceTypes(MaintenanceType standardMaintenance, MaintenanceType economyMaintenance);

    /**
     * Open screen with availableMaintenance type details.
     *
     * @param maintenanceType {@link MaintenanceType}
     */
    void openMaintenanceTypeDetailsScreen(MaintenanceType maintenanceType);
}
