/*
 * Holds the full bills list handed over by the fragment, derives filtered lists from it and pushes
 * the results back through BillsListView. The paid and unpaid lists are reused buffers, cleared
 * and refilled on each filter call.
 */
package com.melritix.mytts.features.bills.billlist;

import com.melritix.mytts.features.bills.billlist.adapter.BillsListAdapter;
import com.melritix.mytts.models.Bills;

import java.util.ArrayList;
import java.util.List;

public class BillsListPresenter implements BillsListAdapter.BillCallbackListener {
    private final List<Bills> mPaidBills = new ArrayList<>();
    private final List<Bills> mNotPaidBills = new ArrayList<>();
    private List<Bills> mBills;
    private BillsListView mView;

    public BillsListPresenter(BillsListView view) {
        this.mView = view;
    }

    @Override
    public void onBillClick(Bills bills, int position) {
        mView.openBillDetails(bills);
    }

    public void openBillFromPush(String invoiceId) {
        // Every bill whose id equals the invoice id is opened, so duplicate ids open details more
        // than once and no match opens nothing.
        for (Bills bills : mBills) {
            if (bills.getId().equals(invoiceId)) {
                mView.openBillDetails(bills);
            }
        }
    }

    public void filterBillsList(int pos) {
        // Status "1" counts as paid and "0" as unpaid. For example, bills with statuses 1, 0 and 1
        // and a pos of 1 give two bills.
        if (pos == 1) {
            mView.setStatusLabel("Оплаченные");
            mPaidBills.clear();
            for (Bills bills : mBills) {
                if (bills.getStatus().equals("1"))
                    mPaidBills.add(bills);
            }
            // When nothing matches, only the empty stub is shown, and the adapter keeps its
            // previous rows behind it.
            if (!mPaidBills.isEmpty()) {
                mView.updateBillsList(mPaidBills);
                mView.hideEmptyStub();
            } else
                mView.showEmptyStub();
        } else if (pos == 2) {
            mNotPaidBills.clear();
            mView.setStatusLabel("Неоплаченные");
            for (Bills bills : mBills) {
                if (bills.getStatus().equals("0"))
                    mNotPaidBills.add(bills);

            }

            if (!mNotPaidBills.isEmpty()) {
                mView.updateBillsList(mNotPaidBills);
                mView.hideEmptyStub();
            } else
                mView.showEmptyStub();
        } else {
            // Any other position restores the full list, and the stub is hidden only when that
            // list has bills.
            mView.setStatusLabel("Статус счёта");
            mView.updateBillsList(mBills);
            if (!mBills.isEmpty())
               mView.hideEmptyStub();
        }
    }

    public void saveData(List<Bills> bills) {
        // The list is stored even when null, but the adapter is created only for a non-null list.
        this.mBills = bills;
        if (bills != null)
            mView.setBillsList(bills);
    }
}
