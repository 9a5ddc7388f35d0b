/*
 * Screen contract for the service center details presenter. It adds map marker, call dialog, car
 * binding and message methods to the loading and runtime-permission contracts it extends.
 */
package com.melritix.mytts.features.servicecenters.details;

import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.base.view.RuntimePermissionsView;
import com.melritix.mytts.models.Car;
import com.melritix.mytts.models.ServiceCenter;

import java.util.ArrayList;
import java.util.List;

public interface ServiceCenterDetailsView extends LoadingView, RuntimePermissionsView {

    void showServiceCenters(List<ServiceCenter> serviceCenters);

    void addMapMarker(double latitude, double longitude);

    void showPhoneDialog(String serviceId, String serviceName, String serviceNumber);

    void showBindToServiceCenterConfirmationDialog(String serviceCenterUid, String carVin);

    void openServiceCenterBindingScreen(String serviceCenterUid, ArrayList<Car> cars);

    /**
     * Takes a string resource id, not the text itself.
     */
    void showToastMessage(int toastResId);

    void showCarSuccessfulBindMessage();

    void showSuccessCallBackView();

    void callPhoneNumber(String serviceNumber);

    void closeCallDialog();
}
