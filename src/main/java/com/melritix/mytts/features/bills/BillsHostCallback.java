package com.melritix.mytts.features.bills;

import com.melritix.mytts.models.Bills;
import com.melritix.mytts.models.api.request.GetInvoicePayLinkRequest;

/**
 * Implemented by BillsHostActivity: what the bills fragments ask of their host.
 */
public interface BillsHostCallback {

    void openBillsListScreen();

    void openBillDetails(Bills bill);

    void openBillDeliveryChooserScreen(GetInvoicePayLinkRequest request, Bills bills);

    void openWebView(String url);

    void saveEmail(String email);
}
