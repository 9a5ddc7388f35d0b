/*
 * Feeds a RecyclerView with one row per booked work: onCreateViewHolder asks
 * TechServiceOptionsCostHolder to inflate a row for the parent, and onBindViewHolder passes the
 * work at that position to the holder.
 */
package com.melritix.mytts.features.technicalservicingnew.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.features.technicalservicingnew.holder.TechServiceOptionsCostHolder;
import com.melritix.mytts.models.TechServiceWorkWithCost;

import java.util.List;

/**
 * Rows of the booked works with their costs on the booking confirmation screen.
 */
public class TechServiceOptionsCostAdapter extends RecyclerView.Adapter<TechServiceOptionsCostHolder> {

    private final List<TechServiceWorkWithCost> mWorks;

    public TechServiceOptionsCostAdapter(List<TechServiceWorkWithCost> works) {
        // The caller's list is kept as it is, not copied, so later changes to it show only after
        // the caller notifies the adapter.
        mWorks = works;
    }

    @Override
    public TechServiceOptionsCostHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return TechServiceOptionsCostHolder.buildForParent(parent);
    }

    @Override
    public void onBindViewHolder(TechServiceOptionsCostHolder holder, int position) {
        holder.bindView(mWorks.get(position));
    }

    @Override
    public int getItemCount() {
        return mWorks.size();
    }
}
