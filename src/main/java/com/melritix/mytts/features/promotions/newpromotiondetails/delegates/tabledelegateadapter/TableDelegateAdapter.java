/*
 * Lists the blocks of a promotion's table, each block being a list of title/value items drawn by
 * TableDelegateHolder. The number of visible rows is kept apart from the data: changeDataSet sets
 * both, and toggleShowCountItem switches between all blocks and the first TRANSITION_POSITION,
 * notifying RecyclerView of the tail that appears or disappears.
 */
package com.melritix.mytts.features.promotions.newpromotiondetails.delegates.tabledelegateadapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.models.api.response.newpromotion.custom.NewPromotionTitleItem;

import java.util.Collections;
import java.util.List;

public class TableDelegateAdapter extends RecyclerView.Adapter<TableDelegateHolder> {

    /**
     * Number of blocks shown while collapsed, and the index where the hidden tail begins.
     */
    public static final int TRANSITION_POSITION = 3;

    private List<List<NewPromotionTitleItem>> mNewPromotionTitleItemList = Collections.emptyList();
    /**
     * getItemCount returns this instead of the list size, so it must never exceed the list size or
     * onBindViewHolder's get throws; it is 0 until changeDataSet runs.
     */
    private int mShowCountItems;

    @NonNull
    @Override
    public TableDelegateHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return TableDelegateHolder.buildForParent(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull TableDelegateHolder holder, int position) {
        holder.bindView(mNewPromotionTitleItemList.get(position));
    }

    public void changeDataSet(List<List<NewPromotionTitleItem>> newPromotionTitleItemList, int showCountItems) {
        // The caller's count is stored as given, with no clamping to the list size.
        this.mShowCountItems = showCountItems;
        this.mNewPromotionTitleItemList = newPromotionTitleItemList;
        notifyDataSetChanged();
    }

    /**
     * Expanding shows all blocks; collapsing goes back to the first TRANSITION_POSITION (3). The
     * range passed to notify is the list size minus 3; for example, with
     * 5 blocks it reports 2 rows inserted from position 3.
     */
    public void toggleShowCountItem(boolean isShowAll) {
        if (isShowAll) {
            mShowCountItems = mNewPromotionTitleItemList.size();
            notifyItemRangeInserted(TRANSITION_POSITION, mNewPromotionTitleItemList.size() - TRANSITION_POSITION);
        } else {
            mShowCountItems = TRANSITION_POSITION;
            notifyItemRangeRemoved(TRANSITION_POSITION, mNewPromotionTitleItemList.size() - TRANSITION_POSITION);
        }
    }

    @Override
    public int getItemCount() {
        // Reports only the visible block count, so rows past it are never bound.
        return mShowCountItems;
    }

}
