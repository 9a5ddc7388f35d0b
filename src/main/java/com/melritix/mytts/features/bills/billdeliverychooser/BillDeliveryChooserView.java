/*
 * Calls the presenter makes on the delivery-chooser screen: reading and setting the email, showing
 * validation errors, marking the chosen payment option and starting the web, SBP or Sber app
 * payment; loading and network-stub calls come from the extended interfaces.
 */
package com.melritix.mytts.features.bills.billdeliverychooser;

import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.models.api.request.GetInvoicePayLinkRequest;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;

import sberpay.sdk.sberpaysdk.domain.SberbankOnlineManager;

public interface BillDeliveryChooserView extends LoadingView, NetworkConnectionErrorView {

    String getEmailValue();

    void showEmptyEmailError();

    void showIncorrectEmailError();

    void setEmail(String email);

    void openPaymentScreen(GetInvoicePayLinkRequest request);

    void saveEmail(String email);

    void onGooglePaymentClick();

    void openWebView(String paymentUrl);

    void enableSbpOption();

    void onBankPaymentClick();

    /**
     * sbpLink is the presenter's stored SBP payload, empty when the bills carry none.
     */
    void onSbpPaymentClick(String sbpLink);

    void onSberPayClick();

    void openSberPayApp(SberbankOnlineManager sberbankOnlineManager, String bankInvoiceId, String deppLink);

    void setupSberPayButton(SberbankOnlineManager sberbankOnlineManager);

}
