/*
 * Keeps the selected bill, splits its items into goods and services, and tells the view what to
 * display. saveSelectedScreenData must come first: it stores the bill, fills the screen and then
 * the lists. openBillDeliveryChooserScreen later reads that same bill and the view's checkbox to
 * build the payment request.
 */
package com.melritix.mytts.features.bills.billdetails;

import com.melritix.mytts.models.Bills;
import com.melritix.mytts.models.Good;
import com.melritix.mytts.models.api.request.GetInvoicePayLinkRequest;

import java.util.ArrayList;
import java.util.List;

public class BillDetailsPresenter {
    private final BillDetailsView mView;

    private Bills mBills;
    /**
     * Filled by sortBill, which appends and never clears, so each presenter is meant to receive
     * one bill.
     */
    private final List<Good> mGoods = new ArrayList<>();
    private final List<Good> mServices = new ArrayList<>();

    public BillDetailsPresenter(BillDetailsView view) {
        mView = view;
    }

    public void saveSelectedScreenData(Bills bill) {
        mBills = bill;
        if (bill.getBonus() == 0) mView.showBonusUseLayout();
        mView.setDataScreen(mBills);
        sortBill();
    }

    /**
     * Runs after setDataScreen, so the bill fields are filled before the lists are shown or
     * hidden.
     */
    private void sortBill() {
        //разделение позиций счета на товары ("g") и услуги, затем показ или скрытие списков
        if (mBills.getGoods() != null && !mBills.getGoods().isEmpty()) {
            for (Good good : mBills.getGoods()) {
                // Items with a null type go to neither list; any type other than "g" counts as a
                // service.
                if (good.getType() != null) {
                    if (good.getType().equals("g")) {
                        mGoods.add(good);
                    } else {
                        mServices.add(good);
                    }
                }
            }
        }
        // The goods section also appears for a bill with vehicles but no goods, in which case an
        // empty goods list is passed.
        if ((mBills.getVehicles() != null && !mBills.getVehicles().isEmpty()) || !mGoods.isEmpty()) {
            mView.showGoods(mGoods, mBills.getVehicles());
        } else {
            mView.hideGoods();
        }
        if (!mServices.isEmpty()) {
            mView.showServices(mServices);
        } else {
            mView.hideServices();
        }
    }

    public void openBillDeliveryChooserScreen() {
        GetInvoicePayLinkRequest request;
        //создание запроса на генерацию ссылки на оплату с учетом бонусов, если используем бонусы
        if (mView.getUseBonusCbStatus()) {
            request = new GetInvoicePayLinkRequest(mBills.getId(), (mBills.getSumm() - mBills.getBonus()), "y", mBills.getMerchantId());
        } else {
            request = new GetInvoicePayLinkRequest(mBills.getId(), mBills.getSumm(), "", mBills.getMerchantId());
        }
        mView.openBillDeliveryChooserScreen(request, mBills);
    }
}
