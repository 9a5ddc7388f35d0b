/*
 * Adapter for the outer list of brands, one row per brand, with a nested model list shown while
 * that row is expanded. Expanded rows are tracked by adapter position, and the first brand starts
 * expanded. A row click toggles its position and rebinds the row, and the holder reads the
 * expanded list, brands and selected models on each bind to decide visibility and chevron
 * rotation.
 */
package com.melritix.mytts.features.newcarshowcase.modelchooser;

import android.content.Context;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.models.ShowcaseBrandForModel;
import com.melritix.mytts.models.ShowcaseModel;

import java.util.ArrayList;
import java.util.List;

public class ModelChooserBrandAdapter extends RecyclerView.Adapter<ModelChooserBrandHolder> {

    private Context mContext;
    private List<ShowcaseBrandForModel> mBrands;
    private List<ShowcaseModel> mSelectedModels;
    /**
     * Holds row indexes into mBrands, not brand ids.
     */
    private List<Integer> expandedPositions = new ArrayList<>();

    private final BrandClickListener mBrandClickListener = (int adapterPosition, ImageView imv) -> {
        if (expandedPositions.contains(adapterPosition)) {
            // The Integer cast selects List.remove(Object); without it remove(int) would delete by
            // index, e.g. the entry at index 3 instead of the value 3.
            expandedPositions.remove((Integer) adapterPosition);
            // Only the collapse rotation, 180 back to 0 degrees, starts here; the expand rotation
            // is run by the holder when the row rebinds.
            animateCollapse(imv);
        } else {
            expandedPositions.add(adapterPosition);
        }
        notifyItemChanged(adapterPosition);
    };

    public ModelChooserBrandAdapter(Context context, List<ShowcaseBrandForModel> brands, List<ShowcaseModel> selectedModels) {
        mContext = context;
        mBrands = brands;
        mSelectedModels = selectedModels;
        showModelsForFirstBrand();
    }

    @NonNull
    @Override
    public ModelChooserBrandHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return ModelChooserBrandHolder.buildForParent(parent, mBrandClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull ModelChooserBrandHolder holder, int position) {
        holder.bindView(mContext, mBrands, mSelectedModels, expandedPositions);
    }

    /**
     * Leaves the list itself alone: the presenter has already emptied the shared selected-models
     * list, so a full rebind refreshes every nested list against it.
     */
    public void clearSelectedModels() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mBrands.size();
    }

    private void animateCollapse(ImageView imageView) {
        RotateAnimation rotate = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(300);
        rotate.setFillAfter(true);

        imageView.setAnimation(rotate);
        imageView.startAnimation(rotate);
    }

    private void showModelsForFirstBrand() {
        // Index 0 is added even when mBrands is empty; it then matches no row.
        expandedPositions.add(0);
    }

    public interface BrandClickListener {
        void onBrandClick(int adapterPosition, ImageView imv);
    }
}
