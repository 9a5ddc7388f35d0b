/*
 * Lists appraisal generations in a RecyclerView, giving every holder the same click listener so
 * that a tapped row reports its generation.
 */
package com.melritix.mytts.features.appraisal.byparameters.generationchooser;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.models.AppraisalGeneration;

import java.util.List;

public class AppraisalGenerationChooserAdapter extends RecyclerView.Adapter<AppraisalGenerationChooserHolder> {

    /**
     * Null until the first setAppraisalGenerations, and getItemCount treats that as an empty list.
     */
    private List<AppraisalGeneration> mAppraisalGenerations;
    private final AppraisalGenerationChooserClickListener mClickListener;

    public AppraisalGenerationChooserAdapter(AppraisalGenerationChooserClickListener clickListener) {
        mClickListener = clickListener;
    }

    @NonNull
    @Override
    public AppraisalGenerationChooserHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return AppraisalGenerationChooserHolder.buildForParent(parent, mClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull AppraisalGenerationChooserHolder holder, int position) {
        AppraisalGeneration appraisalGeneration = mAppraisalGenerations.get(position);
        holder.bindView(appraisalGeneration);
    }

    @Override
    public int getItemCount() {
        // Returning 0 for a null list keeps onBindViewHolder from being called before data
        // arrives.
        return mAppraisalGenerations == null ? 0 : mAppraisalGenerations.size();
    }

    public void setAppraisalGenerations(List<AppraisalGeneration> appraisalGenerations) {
        mAppraisalGenerations = appraisalGenerations;
        // The whole list is replaced and redrawn, with no item-level diffing.
        notifyDataSetChanged();
    }

    /**
     * Implemented by the generation chooser presenter, which closes the screen with the picked
     * item.
     */
    public interface AppraisalGenerationChooserClickListener {
        void onAppraisalGenerationClick(AppraisalGeneration appraisalGeneration);
    }

}
