package com.melritix.mytts.features.techincalservicing.maintenace.recommended.numberchooser;

import com.melritix.mytts.models.Maintenance;

/**
 * Business logic for {@link MaintenanceNumberChooserActivity}.
 */
public class MaintenanceNumberChooserPresenter implements MaintenanceAdapter.MaintenanceClickListener {

    private final MaintenanceNumberChooserView mView;

    /**
     * New instance of {@link MaintenanceNumberChooserPresenter}.
     *
     * @param view activity's view
     */
    public MaintenanceNumberChooserPresenter(MaintenanceNumberChooserView view) {
        mView = view;
    }

    @Override
    public void onMaintenanceClick(Maintenance maintenance) {
        // The click goes straight to the view, which returns the result and closes the screen, so
        // a second tap after that point has no effect.
        mView.saveChosenMaintenance(maintenance);
    }
}
