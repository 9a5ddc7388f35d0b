/*
 * Tells DiffUtil how an old and a new list of bills differ, so a filter change on the list screen
 * becomes item-level updates instead of a rebuilt adapter. Items match when their ids are equal.
 */
package com.melritix.mytts.features.bills.billlist;

import androidx.recyclerview.widget.DiffUtil;

import com.melritix.mytts.models.Bills;

import java.util.List;

public class BillsDiffUtilCallBack extends DiffUtil.Callback {

    private final List<Bills> mOldBillsList;
    private final List<Bills> mNewBillsList;

    public BillsDiffUtilCallBack(List<Bills> oldBillsList, List<Bills> newBillsList) {
        this.mOldBillsList = oldBillsList;
        this.mNewBillsList = newBillsList;
    }

    @Override
    public int getOldListSize() {
        return mOldBillsList.size();
    }

    @Override
    public int getNewListSize() {
        return mNewBillsList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        Bills bills_old = mOldBillsList.get(oldItemPosition);
        Bills bills_new = mNewBillsList.get(newItemPosition);
        return bills_old.getId().equals(bills_new.getId());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // Returning false marks every matched pair as changed, so DiffUtil issues a change for
        // each kept bill and its holder is bound again.
        return false;
    }
}
