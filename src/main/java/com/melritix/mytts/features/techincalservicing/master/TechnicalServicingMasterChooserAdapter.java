/*
 * Lists masters in a RecyclerView, creating each row's holder through
 * TechnicalServicingMasterChooserHolder.buildForParent and giving every holder the same click
 * listener, which receives the tapped Master.
 */
package com.melritix.mytts.features.techincalservicing.master;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.models.Master;

import java.util.Collections;
import java.util.List;

public class TechnicalServicingMasterChooserAdapter extends RecyclerView.Adapter<TechnicalServicingMasterChooserHolder> {

    /**
     * Starts empty, so the list shows zero rows until changeDataSet is called.
     */
    private List<Master> mMasters = Collections.emptyList();
    private TechnicalServicingMasterClickListener mClickListener;

    public TechnicalServicingMasterChooserAdapter(TechnicalServicingMasterClickListener clickListener) {
        mClickListener = clickListener;
    }

    @Override
    public TechnicalServicingMasterChooserHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return TechnicalServicingMasterChooserHolder.buildForParent(parent, mClickListener);
    }

    @Override
    public void onBindViewHolder(TechnicalServicingMasterChooserHolder holder, int position) {
        Master master = mMasters.get(position);
        holder.bindView(master);
    }

    @Override
    public int getItemCount() {
        return mMasters.size();
    }

    public interface TechnicalServicingMasterClickListener {
        void onMasterClick(Master master);
    }

    /**
     * Keeps the given list itself rather than a copy and redraws all rows; the list must not be
     * null, since getItemCount reads its size.
     */
    public void changeDataSet(List<Master> masters) {
        mMasters = masters;
        notifyDataSetChanged();
    }
}
