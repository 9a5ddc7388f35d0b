/*
 * What the payment chooser's presenter calls on its sheet: loading and network-stub hooks plus two
 * outcome screens.
 */
package com.melritix.mytts.features.bookcar.paymentchooser;

import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;

public interface PayChooserView extends LoadingView, NetworkConnectionErrorView {
    void openWebView(String paymentUrl);

    void openFailedScreen(String errorMessage);
}
