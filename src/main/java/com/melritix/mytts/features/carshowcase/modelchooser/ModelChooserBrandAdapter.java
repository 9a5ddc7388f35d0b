/*
 * Shows one expandable row per brand and keeps track of which rows are open. Each row holds its
 * own nested list of models. A tap toggles the row's position in the open set and rebinds that
 * row, and the holder reads the set to decide visibility.
 */
package com.melritix.mytts.features.carshowcase.modelchooser;

import android.content.Context;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.models.ShowcaseBrandForModel;
import com.melritix.mytts.models.ShowcaseModel;

import java.util.ArrayList;
import java.util.List;

public class ModelChooserBrandAdapter extends RecyclerView.Adapter<ModelChooserBrandHolder> {
    public interface BrandClickListener {
        void onBrandClick(int position, ImageView chevron);
    }

    private Context mContext;
    private List<ShowcaseBrandForModel> mBrands;
    /**
     * Positions of the expanded brand rows. It starts as [0] so the first brand opens with its
     * models showing.
     */
    private List<Integer> expandedPositions = new ArrayList<>();
    private List<ShowcaseModel> mSelectedModels;
    /**
     * Toggles a row. The (Integer) cast makes remove drop the value i rather than the element at
     * index i. For example, with [0] open, tapping 2 gives [0, 2], and tapping 0 then gives [2].
     * Only collapsing animates here; expanding animates when the changed row rebinds.
     */
    private final BrandClickListener mBrandClickListener = (i, chevron) -> {
        if (expandedPositions.contains(i)) {
            expandedPositions.remove((Integer) i);
            animateCollapse(chevron);
        } else expandedPositions.add(i);
        notifyItemChanged(i);
    };

    public ModelChooserBrandAdapter(Context context, List<ShowcaseBrandForModel> brands, List<ShowcaseModel> selectedModels) {
        mContext = context;
        mBrands = brands;
        mSelectedModels = selectedModels;
        showModelsForFirstBrand();
    }

    @Override
    public ModelChooserBrandHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ModelChooserBrandHolder.buildForParent(parent, mBrandClickListener);
    }

    @Override
    public void onBindViewHolder(ModelChooserBrandHolder holder, int position) {
        holder.bindView(mContext, mBrands, mSelectedModels, expandedPositions);
    }

    /**
     * Only redraws. The shared selection list is emptied before this is called, so rebinding
     * rebuilds every model list from the empty selection.
     */
    public void clearSelectedModels() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mBrands.size();
    }

    private void animateCollapse(ImageView chevron) {
        RotateAnimation anim = new RotateAnimation(180.0f, 0.0f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(300);
        anim.setFillAfter(true);
        chevron.setAnimation(anim);
        chevron.startAnimation(anim);
    }

    private void showModelsForFirstBrand() {
        int position = 0;
        expandedPositions.add(position);
    }
}
