/*
 * Decides the order of steps: mileage input first, then recommended maintenance, then the type
 * chooser, then finishing with a result. A choice made without cost finishes the flow at once. The
 * car passed to saveScreenInfo must be set before dispatchCreate or onMileageEntered, which read
 * its id and service center. mMaintenance holds the latest recommended maintenance so that
 * onMaintenanceTypeChosen can pair it with the type.
 */
package com.melritix.mytts.features.techincalservicing.maintenace.host;

import com.melritix.mytts.models.Car;
import com.melritix.mytts.models.Maintenance;
import com.melritix.mytts.models.MaintenanceType;

import java.util.List;

public class MaintenanceHostPresenter {

    private final MaintenanceHostView mView;
    private Maintenance mMaintenance;
    private Car mCarInfo;

    public MaintenanceHostPresenter(MaintenanceHostView view) {
        mView = view;
    }

    public void dispatchCreate() {
        mView.openMileageInputScreen(mCarInfo.getId());
    }

    public void onMileageEntered(List<Maintenance> maintenanceList, Maintenance recommendedMaintenance) {
        mMaintenance = recommendedMaintenance;
        mView.openRecommendedMaintenanceScreen(mCarInfo.getId(), mCarInfo.getServiceCenter(), maintenanceList, recommendedMaintenance);
    }

    public void onMaintenanceNumberChosen(Maintenance recommendedMaintenance, MaintenanceType mainMaintenanceType,
                                          MaintenanceType minimumMaintenanceType) {
        // Overwrites the maintenance stored in onMileageEntered with the one actually chosen on
        // the recommended screen.
        mMaintenance = recommendedMaintenance;
        mView.openMaintenanceTypeChooserScreen(mainMaintenanceType, minimumMaintenanceType);
    }

    /**
     * Uses the maintenance stored by the latest onMileageEntered or onMaintenanceNumberChosen
     * call. It is null if neither has run.
     */
    public void onMaintenanceTypeChosen(MaintenanceType maintenanceType) {
        mView.closeScreen(mMaintenance, maintenanceType);
    }

    /**
     * Passes the given maintenance straight through and ignores the stored one.
     */
    public void onMaintenanceChosenWithoutCoast(Maintenance maintenance) {
        mView.closeScreenWithoutType(maintenance);
    }

    public void saveScreenInfo(Car carInfo) {
        mCarInfo = carInfo;
    }
}
