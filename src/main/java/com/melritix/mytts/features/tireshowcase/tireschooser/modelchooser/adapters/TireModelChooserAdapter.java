/*
 * Shows tire model names as checkable rows and toggles each tapped model in or out of a selection
 * list. Every holder is built with this adapter's private click listener. On a tap, that listener
 * adds or removes the model string in the selected list handed to the constructor, changing the
 * caller's own list object. It then rebinds that one row so its check mark matches the list again.
 */
package com.melritix.mytts.features.tireshowcase.tireschooser.modelchooser.adapters;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.models.TiresBrandsAndModels;

import java.util.List;

public class TireModelChooserAdapter extends RecyclerView.Adapter<TireModelChooserHolder> {
    private List<String> mModels;
    /**
     * The caller's list, edited in place; rows read it on every bind to decide their checked
     * state.
     */
    private List<String> mSelectedModels;
    private List<TiresBrandsAndModels> mBrandsWithModels;

    public TireModelChooserAdapter(List<String> tiresModels, List<String> selectedModels, List<TiresBrandsAndModels> tiresBrandsAndModels) {
        mModels = tiresModels;
        mSelectedModels = selectedModels;
        mBrandsWithModels = tiresBrandsAndModels;
    }

    @NonNull
    @Override
    public TireModelChooserHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return TireModelChooserHolder.buildForParent(parent, mModelClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull TireModelChooserHolder holder, int position) {
        holder.bindView(mModels, mSelectedModels);
    }

    @Override
    public int getItemCount() {
        return mModels.size();
    }

    public interface ModelClickListener {
        void onModelClick(int position);
    }

    private final ModelClickListener mModelClickListener = new ModelClickListener() {
        @Override
        public void onModelClick(int position) {
            // Membership goes by string equality: with models ["A","B"] and selected ["B"],
            // tapping position 1 removes "B", and tapping it again adds "B" back at the end.
            if (mSelectedModels.contains(mModels.get(position))) {
                mSelectedModels.remove(mModels.get(position));
            } else {
                mSelectedModels.add(mModels.get(position));
            }
            // Only the tapped row is rebound; other rows keep their state because nothing else in
            // the selection changes.
            notifyItemChanged(position);
        }
    };
}
