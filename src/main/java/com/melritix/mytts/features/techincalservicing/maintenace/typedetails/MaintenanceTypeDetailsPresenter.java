/*
 * Holds the maintenance type for the details screen and relays it to the view. saveScreenData must
 * run before dispatchCreate, which shows the type only when one was stored, and onConfirmClick
 * passes the stored type back for saving.
 */
package com.melritix.mytts.features.techincalservicing.maintenace.typedetails;

import com.melritix.mytts.models.MaintenanceType;

public class MaintenanceTypeDetailsPresenter {

    private final MaintenanceTypeDetailsView mView;

    private MaintenanceType mMaintenanceType;

    public MaintenanceTypeDetailsPresenter(MaintenanceTypeDetailsView view) {
        mView = view;
    }

    public void dispatchCreate() {
        if (mMaintenanceType != null) {
            mView.showMaintenanceTypeInfo(mMaintenanceType);
        }
    }

    public void onConfirmClick() {
        mView.saveMaintenanceRecordingData(mMaintenanceType);
    }

    public void saveScreenData(MaintenanceType maintenanceType) {
        mMaintenanceType = maintenanceType;
    }
}
