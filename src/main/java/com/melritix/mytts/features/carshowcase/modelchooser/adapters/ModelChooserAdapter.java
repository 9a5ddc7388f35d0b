/*
 * Shows showcase models as checkable rows and keeps a selected-models list in step with row taps.
 * The adapter gives every holder the same click listener. A holder reports the tapped position,
 * the listener adds or removes that model in the selected list, and the row is then rebound so its
 * check mark matches. The constructor stores the caller's lists as given, so the caller sees
 * selection changes in its own list.
 */
package com.melritix.mytts.features.carshowcase.modelchooser.adapters;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.models.ShowcaseBrandForModel;
import com.melritix.mytts.models.ShowcaseModel;

import java.util.List;

public class ModelChooserAdapter extends RecyclerView.Adapter<ModelChooserHolder> {

    private List<ShowcaseModel> mModels;
    private List<ShowcaseModel> mSelectedModels;
    private List<ShowcaseBrandForModel> mBrandsWithModels;

    public interface ModelClickListener {
        void onModelClick(int position);
    }

    public ModelChooserAdapter(List<ShowcaseModel> models, List<ShowcaseModel> selectedModels, List<ShowcaseBrandForModel> brandWithModels) {
        mModels = models;
        mSelectedModels = selectedModels;
        mBrandsWithModels = brandWithModels;
    }

    // Toggles the selection state of the clicked model
    private final ModelClickListener mModelClickListener = position -> {
        // Membership and removal go through the model's equals, and removal is by object, not by
        // index. For example, tapping row 2 twice adds the model at index 2 and then removes it
        // again.
        if (mSelectedModels.contains(mModels.get(position))) {
            mSelectedModels.remove(mModels.get(position));
        } else {
            mSelectedModels.add(mModels.get(position));
        }
        // Only this row is rebound, and onBindViewHolder reads the new selection state again.
        notifyItemChanged(position);
    };

    @Override
    public ModelChooserHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ModelChooserHolder.buildForParent(parent, mModelClickListener);
    }

    @Override
    public void onBindViewHolder(ModelChooserHolder holder, int position) {
        // The holder gets the whole lists and picks its own item by adapter position.
        holder.bindView(mModels, mSelectedModels);
    }

    @Override
    public int getItemCount() {
        return mModels.size();
    }

}
