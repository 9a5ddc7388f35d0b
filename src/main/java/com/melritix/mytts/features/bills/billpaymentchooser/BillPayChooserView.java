/*
 * Calls the pay chooser presenter makes on its screen: loading, the network error stub and opening
 * the payment URL.
 */
package com.melritix.mytts.features.bills.billpaymentchooser;

import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;

public interface BillPayChooserView extends LoadingView, NetworkConnectionErrorView {

    void openWebView(String paymentUrl);
}
