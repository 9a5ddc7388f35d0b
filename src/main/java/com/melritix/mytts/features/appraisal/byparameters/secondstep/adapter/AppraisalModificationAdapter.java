/*
 * Feeds a RecyclerView with modification rows and shows only the first BASE_COUNT entries until
 * setShowAll is called. Each holder is built with the one shared click listener, so a tap reports
 * that row's Modification back to the adapter's creator. The list is kept by reference, and every
 * mutator redraws all rows with notifyDataSetChanged.
 */
package com.melritix.mytts.features.appraisal.byparameters.secondstep.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.models.appraisal.modification.Modification;

import java.util.List;

public class AppraisalModificationAdapter extends RecyclerView.Adapter<AppraisalModificationHolder> {

    private boolean isAllVariantsVisible = false;

    private List<Modification> mModifications;

    private final AppraisalModificationClickListener mClickListener;

    public static final int BASE_COUNT = 3;

    public AppraisalModificationAdapter(AppraisalModificationClickListener clickListener) {
        mClickListener = clickListener;
    }

    @NonNull
    @Override
    public AppraisalModificationHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return AppraisalModificationHolder.buildForParent(parent, mClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull AppraisalModificationHolder holder, int position) {
        Modification modification = mModifications.get(position);
        holder.bindView(modification);
    }

    @Override
    public int getItemCount() {
        if (mModifications == null) return 0;
        // Uses a non-short-circuit OR, so both sides are always evaluated. A list of 2 shows 2
        // rows. A list of 5 shows 3 rows while collapsed and all 5 after setShowAll.
        return (mModifications.size() < BASE_COUNT) | isAllVariantsVisible ? mModifications.size() : BASE_COUNT;
    }

    public void setModifications(List<Modification> modifications) {
        mModifications = modifications;
        notifyDataSetChanged();
    }

    public void addDataSet(List<Modification> modifications) {
        // Requires setModifications to have been called first with a list that supports addAll.
        // The new items are appended into that same list object.
        mModifications.addAll(modifications);
        notifyDataSetChanged();
    }

    public void setShowAll() {
        isAllVariantsVisible = true;
        notifyDataSetChanged();
    }

    public void setShowLess() {
        isAllVariantsVisible = false;
        notifyDataSetChanged();
    }

    public interface AppraisalModificationClickListener {
        void onAppraisalModificationClick(Modification modification);
    }
}
