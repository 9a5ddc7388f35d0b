package com.melritix.mytts.features.techincalservicing.maintenace.type;

import com.melritix.mytts.models.MaintenanceType;

/**
 * Business logic for {@link MaintenanceTypeChooserFragment}.
 */
public class MaintenanceTypeChooserPresenter {

    private final MaintenanceTypeChooserView mView;

    private MaintenanceType mStandardType;
    private MaintenanceType mEconomyType;

    /**
     * New instance of {@link MaintenanceTypeChooserPresenter}.
     *
     * @param view fragment's view
     */
    public MaintenanceTypeChooserPresenter(MaintenanceTypeChooserView view) {
        mView = view;
    }

    /**
     * Data created, let's show it on UI.
     */
    public void dispatchCreate() {
        // Either type may be null, and the view decides how to show a missing one.
        mView.showMaintenanceTypes(mStandardType, mEconomyType);
    }

    /**
     * Action button clicked on standard maintenance, let's open details on it.
     */
    public void onStandardMaintenanceClick() {
        // The null check keeps a click on a hidden or missing standard type from opening an empty
        // details screen.
        if (mStandardType != null) {
            mView.openMaintenanceTypeDetailsScreen(mStandardType);
        }
    }

    /**
     * Action button clicked on economy maintenance, let's open details on it.
     */
    public void onEconomyMaintenanceClick() {
        // The same guard applies to the economy type, so the host callback is never given a null.
        if (mEconomyType != null) {
            mView.openMaintenanceTypeDetailsScreen(mEconomyType);
        }
    }

    /**
     * Update screen data for showing purpose.
     *
     * @param standard standard {@link MaintenanceType}
     * @param economy  economy {@link MaintenanceType}
     */
    public void saveScreenData(MaintenanceType standard, MaintenanceType economy) {
        // Must be called before dispatchCreate, or both types show as missing.
        mStandardType = standard;
        mEconomyType = economy;
    }
}
