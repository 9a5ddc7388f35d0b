/*
 * Shows the items of one table block, collapsed to its first item until tapped. The adapter is the
 * click listener for its own holders: a tap on the first row flips mIsNeedShowAll and redraws all
 * rows, and getItemCount then reports either 1 or the full list size.
 */
package com.melritix.mytts.features.promotions.newpromotiondetails.delegates.tabledelegateadapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.models.api.response.newpromotion.custom.NewPromotionTitleItem;

import java.util.Collections;
import java.util.List;

public class TableInsideItemAdapter extends RecyclerView.Adapter<TableInsideItemHolder> implements TableInsideItemHolder.TableItemClickListener {

    private List<NewPromotionTitleItem> mNewPromotionTitleItemList = Collections.emptyList();
    /**
     * False means collapsed; it is reset only by building a new adapter.
     */
    boolean mIsNeedShowAll = false;

    @NonNull
    @Override
    public TableInsideItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return TableInsideItemHolder.buildForParent(parent, this);
    }

    @Override
    public void onBindViewHolder(@NonNull TableInsideItemHolder holder, int position) {
        // For a 3-item block, collapsed shows one row bound as (expanded false, last true, single
        // false); expanded binds row 0 as (true, false, false) and row 2 as (true, true, false).
        holder.bindView(mNewPromotionTitleItemList.get(position), getItemCount() > 1, position == getItemCount() - 1, mNewPromotionTitleItemList.size() == 1);
    }

    @Override
    public int getItemCount() {
        // While collapsed the count is 1 whatever the list size.
        return mIsNeedShowAll ? mNewPromotionTitleItemList.size() : 1;
    }

    public void changeDataSet(List<NewPromotionTitleItem> newPromotionTitleItems) {
        this.mNewPromotionTitleItemList = newPromotionTitleItems;
        notifyDataSetChanged();
    }

    @Override
    public void onTableItemClick() {
        // The full redraw makes row 0 rebind, which rotates its arrow and moves the last-row
        // margin.
        mIsNeedShowAll = !mIsNeedShowAll;
        notifyDataSetChanged();
    }
}
