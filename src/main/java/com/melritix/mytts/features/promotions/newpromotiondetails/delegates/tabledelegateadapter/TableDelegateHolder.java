/*
 * Holds one table block as a nested vertical RecyclerView. Each bind creates a fresh
 * TableInsideItemAdapter and LinearLayoutManager and hands the adapter the block's items, so a
 * recycled holder never carries over an earlier block's expanded state.
 */
package com.melritix.mytts.features.promotions.newpromotiondetails.delegates.tabledelegateadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.models.api.response.newpromotion.custom.NewPromotionTitleItem;

import java.util.List;

public class TableDelegateHolder extends RecyclerView.ViewHolder {

    private RecyclerView mRecyclerView;
    private TableInsideItemAdapter mAdapter;

    public TableDelegateHolder(View itemView) {
        super(itemView);
        setupViews(itemView);
    }

    public static TableDelegateHolder buildForParent(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_promotion_table_item, parent, false);
        return new TableDelegateHolder(view);
    }

    public void bindView(List<NewPromotionTitleItem> newPromotionTitleItemList) {
        // A new adapter starts with mIsNeedShowAll false, so a block rebound after scrolling
        // appears collapsed to its first item.
        mAdapter = new TableInsideItemAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
        mRecyclerView.setAdapter(mAdapter);
        // The data is set after the adapter is attached, so changeDataSet's notify lays out the
        // rows in this RecyclerView.
        mAdapter.changeDataSet(newPromotionTitleItemList);
    }

    private void setupViews(View view) {
        mRecyclerView = view.findViewById(R.id.listInsideTableItem);
    }
}
