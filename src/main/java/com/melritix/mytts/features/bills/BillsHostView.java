package com.melritix.mytts.features.bills;

import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.models.Bills;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;

import java.util.List;

/**
 * What the bills host presenter asks of its screen: the loaded bill list, and after a Google Pay
 * payment the card check page or the payment result.
 */
public interface BillsHostView extends LoadingView, NetworkConnectionErrorView {

    void showBillsList(List<Bills> bills);

    void openCardCheckPage(String url, String mdOrder, String paReq, String redirect);

    void openSuccessOperationScreen(String mdOrder);
}
