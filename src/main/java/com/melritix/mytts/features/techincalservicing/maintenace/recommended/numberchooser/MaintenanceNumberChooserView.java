package com.melritix.mytts.features.techincalservicing.maintenace.recommended.numberchooser;

import com.melritix.mytts.models.Maintenance;

/**
 * Activity view.
 */
public interface MaintenanceNumberChooserView {

    /**
     * Callback with chosen maintenance data.
     *
     * @param maintenance {@link Maintenance}
     */
    void saveChosenMaintenance(Maintenance maintenance);
}
