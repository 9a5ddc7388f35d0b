/*
 * Shows a list of car models as checkable rows and keeps the selection in a list supplied by the
 * caller. The adapter hands one shared click listener to every holder it creates. A click toggles
 * the model at that position in the selected list and rebinds that row, and binding checks the row
 * when its model is in the list.
 */
package com.melritix.mytts.features.newcarshowcase.modelchooser.adapters;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.models.ShowcaseBrandForModel;
import com.melritix.mytts.models.ShowcaseModel;

import java.util.List;

public class ModelChooserAdapter extends RecyclerView.Adapter<ModelChooserHolder> {

    private List<ShowcaseModel> mModels;
    private List<ShowcaseModel> mSelectedModels;
    private List<ShowcaseBrandForModel> mBrandsWithModels;

    /**
     * Membership is tested with contains and remove, so it relies on ShowcaseModel equality; the
     * list is changed in place, so whoever passed it in sees the current selection.
     */
    private final ModelClickListener mModelClickListener = position -> {
        if(mSelectedModels.contains(mModels.get(position)))
            mSelectedModels.remove(mModels.get(position));
        else
            mSelectedModels.add(mModels.get(position));

        notifyItemChanged(position);
    };

    public ModelChooserAdapter(List<ShowcaseModel> models,
                               List<ShowcaseModel> selectedModels,
                               List<ShowcaseBrandForModel> brandsWithModels){
       mModels = models;
       mSelectedModels = selectedModels;
       mBrandsWithModels = brandsWithModels;
    }

    @Override
    public ModelChooserHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ModelChooserHolder.buildForParent(parent, mModelClickListener);
    }

    @Override
    public void onBindViewHolder(ModelChooserHolder holder, int position) {
        holder.bindView(mModels, mSelectedModels);
    }

    @Override
    public int getItemCount() {
        return mModels.size();
    }

    public interface ModelClickListener{
        void onModelClick(int position);
    }
}
