/*
 * Contract through which the presenter fills the bill screen, toggles the bonus and goods/services
 * sections, reads the bonus checkbox and hands the built payment request to navigation.
 */
package com.melritix.mytts.features.bills.billdetails;

import com.melritix.mytts.models.Bills;
import com.melritix.mytts.models.Good;
import com.melritix.mytts.models.Vehicle;
import com.melritix.mytts.models.api.request.GetInvoicePayLinkRequest;

import java.util.List;

public interface BillDetailsView {
    void setDataScreen(Bills bill);
    void openBillDeliveryChooserScreen(GetInvoicePayLinkRequest request, Bills bills);
    void showBonusUseLayout();
    boolean getUseBonusCbStatus();
    void hideGoods();
    void hideServices();
    void showGoods(List<Good> goods, List<Vehicle> vehicles);
    void showServices(List<Good> services);
}
