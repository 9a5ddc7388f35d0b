/*
 * Calls the payment outcome presenter makes on its screen: loading, the network error stub, going
 * back to the bill list, and showing success, failure or no pay status.
 */
package com.melritix.mytts.features.bills.successoperation;

import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;

public interface SuccessBillsOperationView extends LoadingView, NetworkConnectionErrorView {

    void openBillsListScreen();

    void showSuccessPayStatus(String statusMessage);

    void showFailedPayStatus(String statusMessage);

    void hidePayStatus();

}
