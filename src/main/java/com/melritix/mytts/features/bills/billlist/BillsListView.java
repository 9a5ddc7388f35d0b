/*
 * Screen operations the presenter calls: filling or diffing the list, toggling the empty stub,
 * setting the filter label and opening a bill.
 */
package com.melritix.mytts.features.bills.billlist;

import com.melritix.mytts.models.Bills;

import java.util.List;

public interface BillsListView {
    void setBillsList(List<Bills> bills);
    void updateBillsList(List<Bills> bills);
    void showEmptyStub();
    void hideEmptyStub();
    void setStatusLabel(String label);
    void openBillDetails(Bills bill);
}
