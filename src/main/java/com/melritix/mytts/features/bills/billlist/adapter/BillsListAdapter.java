/*
 * Feeds a list of bills to a RecyclerView, creating BillsListHolder rows that report clicks to the
 * given listener and use the given color for the status text of paid bills.
 */
package com.melritix.mytts.features.bills.billlist.adapter;

import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.models.Bills;

import java.util.List;

public class BillsListAdapter extends RecyclerView.Adapter<BillsListHolder> {
    private List<Bills> mBillsList;
    private BillCallbackListener mClickListener;
    @ColorInt
    private int mColor;

    public BillsListAdapter(List<Bills> billsList, BillCallbackListener listener, @ColorInt int color) {
        this.mBillsList = billsList;
        this.mClickListener = listener;
        this.mColor = color;
    }

    @NonNull
    @Override
    public BillsListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return BillsListHolder.buildForParent(parent, mClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull BillsListHolder holder, int position) {
        // The whole list is passed, and the holder picks its own bill by adapter position rather
        // than by the position argument.
        holder.bindView(mBillsList, mColor);
    }

    @Override
    public int getItemCount() {
        return mBillsList.size();
    }

    public List<Bills> getData() {
        return mBillsList;
    }

    /**
     * Only swaps the reference and sends no notification, so the caller must dispatch a DiffUtil
     * result afterwards for the rows to update.
     */
    public void setData(List<Bills> billsLists) {
        this.mBillsList = billsLists;
    }

    public interface BillCallbackListener {
        void onBillClick(Bills bills, int position);
    }


}
