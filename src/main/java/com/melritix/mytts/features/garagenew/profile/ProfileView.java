/*
 * Contract through which ProfilePresenter drives the profile screen; it extends the loading and
 * network-error views, so a single implementation can be passed as all three.
 */
package com.melritix.mytts.features.garagenew.profile;

import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.models.dto.MaintenanceRecordingInfoDto;
import com.melritix.mytts.models.garage.ServiceRecordingInfoGarage;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;

import java.util.List;

public interface ProfileView extends LoadingView, NetworkConnectionErrorView {

    /**
     * Read by the presenter at each dispatchCreate and written back through setPushChecked.
     */
    boolean getPushStatus();

    void setName(String name);

    void setBonuses(String bonuses);

    void showRecordingInfo(List<ServiceRecordingInfoGarage> recordingInfoList);

    void openMaintenanceRecordingInfoScreen(MaintenanceRecordingInfoDto maintenanceRecordingInfoDto);

    void setPushChecked(boolean pushStatus);

    void openProfileGarageScreen(String name, boolean isStaff);

}
