/*
 * View contract driven by the presenter: tab setup, the car and service-center pickers, one show
 * call per option group, and returning the chosen options. It also inherits loading, network-error
 * and permission views, so the presenter can pass it straight to its loading decorator.
 */
package com.melritix.mytts.features.technicalservicingnew.techserviceoptions;

import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.base.view.RuntimePermissionsView;
import com.melritix.mytts.models.Car;
import com.melritix.mytts.models.Maintenance;
import com.melritix.mytts.models.ServiceCenter;
import com.melritix.mytts.models.api.response.GetStandardWorksResponse;
import com.melritix.mytts.models.api.response.GetTireFittingWorksNewResponse;
import com.melritix.mytts.models.techservice.ChosenServiceCenter;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;

import java.util.List;

public interface TechServiceOptionsView extends LoadingView, NetworkConnectionErrorView, RuntimePermissionsView {

    /**
     * Receives only the titles of non-empty groups, in a fixed order, so it may be empty.
     */
    void setupTabLayout(List<String> tabsList);

    void showUserCar(List<Car> userCars, int position);

    void showAddCarLayout();

    void showAdditionalOptions(List<GetStandardWorksResponse> additionalOptions);

    /**
     * Receives the presenter's cached state; any argument may be null or empty.
     */
    void saveTechServiceOptions(List<Maintenance> maintenanceList, Maintenance recommendedMaintenance, GetTireFittingWorksNewResponse tireOptions, List<GetStandardWorksResponse> additionalOptions);

    /**
     * recommendedMaintenance is null when the list is empty or no recommendation exists.
     */
    void showTechServiceOptions(List<Maintenance> maintenanceList, Maintenance recommendedMaintenance);

    void showTireOptions(GetTireFittingWorksNewResponse tireOptions);

    /**
     * After a recomputed recommendation, both arguments are the same maintenance.
     */
    void onTechServiceOptionClick(Maintenance selectedMaintenance, Maintenance recommendedMaintenance);

    void openCarChooserDialog(List<Car> cars, Car chosenCar);

    void setChosenCar(Car car);

    void openServiceCenterChooserDialog(List<ServiceCenter> serviceCenters, ServiceCenter chosenServiceCenter);

    void setChosenServiceCenter(ChosenServiceCenter chosenServiceCenter);

    void hideTireFittingLayout();

    void showCarSuccessfulBindMessage();

}
