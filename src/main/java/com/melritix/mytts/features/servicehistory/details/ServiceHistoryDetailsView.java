/*
 * Callbacks the presenter uses to drive the details screen: on top of the loading and network-stub
 * states, it fills the record, sets the works and parts lists with their totals, and closes the
 * screen.
 */
package com.melritix.mytts.features.servicehistory.details;

import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.models.ServiceHistory;
import com.melritix.mytts.models.ServiceWorks;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;

import java.util.List;

public interface ServiceHistoryDetailsView extends LoadingView, NetworkConnectionErrorView {

    void fillServiceHistoryDetails(ServiceHistory serviceHistory);

    void setServiceHistoryCheck(
            List<ServiceWorks> serviceHistoryList, List<ServiceWorks> serviceNomenclatureList, double servicesSum,
            double nomenclatureSum);

    void closeScreen();
}
