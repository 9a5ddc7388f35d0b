/*
 * Feeds a RecyclerView with a list of appraisal models. Each holder is built with the one click
 * listener given to the constructor and bound to the model at its position. setAppraisalModels
 * swaps the whole list and redraws every row.
 */
package com.melritix.mytts.features.appraisal.byparameters.modelchooser;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.models.AppraisalModel;

import java.util.List;

public class AppraisalModelChooserAdapter extends RecyclerView.Adapter<AppraisalModelChooserHolder> {

    /**
     * Null until setAppraisalModels is first called; getItemCount counts that as zero rows, so
     * onBindViewHolder is never reached without a list.
     */
    private List<AppraisalModel> mAppraisalModels;
    private final AppraisalModelChooserClickListener mClickListener;

    public AppraisalModelChooserAdapter(AppraisalModelChooserClickListener clickListener) {
        mClickListener = clickListener;
    }

    @NonNull
    @Override
    public AppraisalModelChooserHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return AppraisalModelChooserHolder.buildForParent(parent, mClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull AppraisalModelChooserHolder holder, int position) {
        holder.bindView(mAppraisalModels.get(position));
    }

    @Override
    public int getItemCount() {
        return mAppraisalModels == null ? 0 : mAppraisalModels.size();
    }

    public void setAppraisalModels(List<AppraisalModel> appraisalModels) {
        mAppraisalModels = appraisalModels;
        notifyDataSetChanged();
    }

    public interface AppraisalModelChooserClickListener {
        void onModelClick(AppraisalModel appraisalModel);
    }
}
