/*
 * Lists masters behind a leading placeholder row, so adapter positions are one higher than list
 * indexes. The selected position is kept here and passed to every holder, and setSelection rebinds
 * all rows to move it.
 */
package com.melritix.mytts.features.technicalservicingnew.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.features.technicalservicingnew.holder.MasterChooserHolder;
import com.melritix.mytts.models.Master;

import java.util.List;

public class MasterChooserAdapter extends RecyclerView.Adapter<MasterChooserHolder> {

    private final List<Master> mMasters;
    private final MastersClickListener mClickListener;
    /**
     * Starts at 0, the placeholder row, so that row is selected before any click.
     */
    private int mSelectedPosition = 0;

    public MasterChooserAdapter(List<Master> masters, MastersClickListener clickListener) {
        mMasters = masters;
        mClickListener = clickListener;
    }

    @Override
    public MasterChooserHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return MasterChooserHolder.buildForParent(parent, mClickListener);
    }

    @Override
    public void onBindViewHolder(MasterChooserHolder holder, int position) {
        // The first item is an empty master placeholder, real masters follow it
        if (position == 0) {
            holder.bindView(new Master(), position, mSelectedPosition);
        } else {
            holder.bindView(mMasters.get(position - 1), position, mSelectedPosition);
        }
    }

    @Override
    public int getItemCount() {
        // An empty master list still yields one row, the placeholder.
        return mMasters.size() + 1;
    }

    /**
     * Takes an adapter position; for example 3 picks mMasters index 2.
     */
    public void setSelection(int selectedPosition) {
        mSelectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public interface MastersClickListener {

        void onMasterClick(Master master, int masterPosition);
    }
}
