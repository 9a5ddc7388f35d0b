/*
 * Screen contract for tire-fitting work details: price setters, the card click target, the
 * no-price layout, and events forwarded to the host, on top of the loading and connection-error
 * views.
 */
package com.melritix.mytts.features.techincalservicing.tirefitting.workdetails;

import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.models.workspecifications.WorkSpecificationsResponse;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;

public interface TireFittingWorkDetailsView extends LoadingView, NetworkConnectionErrorView {
    void setStandardOperationsName(String standardList);

    void setStandardWork(String summPrice);

    void onStandardWorkConfirm(String standardWorkRequestArg, WorkSpecificationsResponse chosenStandardWork);

    void setEmptyWork();

    void setEconomWork(String summ);

    void setWorkWithoutDetails(String summ);

    void showCallBackMessage(int stringResource);

    void returnToPreviousScreen();

    /**
     * Sets the specification the work card confirms when tapped. Repeated calls replace it.
     */
    void setStandardOperationClickListener(WorkSpecificationsResponse standardWorkResponse);

    void onEmptyOperationClick(String standardWorkComment);
}
