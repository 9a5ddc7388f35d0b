/*
 * Screen contract for the service center chooser: on top of loading and network stub handling, it
 * shows the loaded list and closes with the picked center.
 */
package com.melritix.mytts.features.choosers.servicecenter;

import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.models.ServiceCenter;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;

import java.util.List;

public interface ServiceCenterChoosingView extends LoadingView, NetworkConnectionErrorView {
    void showServiceCenters(List<ServiceCenter> serviceCenters);

    void closeScreen(ServiceCenter serviceCenter);
}
