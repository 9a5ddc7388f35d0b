/*
 * Feeds the outer list of the chooser. Each brand row is bound by TireModelChooserBrandHolder,
 * while this class keeps which rows are open in expandedPositions and toggles them through the
 * click listener it hands to every holder. The selected-models list is kept by reference and
 * passed to each row unchanged.
 */
package com.melritix.mytts.features.tireshowcase.tireschooser.modelchooser;

import android.content.Context;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.models.TiresBrandsAndModels;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per brand, each holding a nested list of that brand's models. Rows whose positions are
 * in expandedPositions show their model list.
 */
public class TireModelChooserBrandAdapter extends RecyclerView.Adapter<TireModelChooserBrandHolder> {

    private Context mContext;
    private List<TiresBrandsAndModels> mBrands;
    /**
     * Holds adapter positions as values and starts as [0], so the first brand is open; only
     * membership matters, not order.
     */
    private List<Integer> expandedPositions = new ArrayList<>();
    private List<String> mSelectedModels;

    public TireModelChooserBrandAdapter( Context context,  List<TiresBrandsAndModels> brands,  List<String> selectedModels) {
        this.mContext = context;
        this.mBrands = brands;
        this.mSelectedModels = selectedModels;
        showModelsForFirstBrand();
    }

    /**
     * Toggles one row. A collapse starts the chevron's reverse rotation here, while the expand
     * rotation comes from the rebind that notifyItemChanged triggers. remove must use
     * Integer.valueOf, because remove(int) would delete by index: with [0, 3] and a click on row
     * 3, remove(3) would fail instead of removing the value 3.
     */
    private final BrandClickListener mBrandClickListener = (i, chevronArrow) -> {
        if (expandedPositions.contains(i)) {
            expandedPositions.remove(Integer.valueOf(i));
            animateCollapse(chevronArrow);
        } else {
            expandedPositions.add(i);
        }
        notifyItemChanged(i);
    };

    @Override
    public TireModelChooserBrandHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        return TireModelChooserBrandHolder.buildForParent(parent, mBrandClickListener);
    }

    @Override
    public void onBindViewHolder( TireModelChooserBrandHolder holder, int position) {
        holder.bindView(mContext, mBrands, mSelectedModels, expandedPositions);
    }

    /**
     * Only redraws, because the presenter empties the selection in the list this adapter shares.
     */
    public void clearSelectedModels() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mBrands.size();
    }

    private void animateCollapse( ImageView chevronArrow) {
        RotateAnimation rotateAnimation1 = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation1.setDuration(300);
        rotateAnimation1.setFillAfter(true);
        chevronArrow.setAnimation(rotateAnimation1);
        chevronArrow.startAnimation(rotateAnimation1);
    }

    private void showModelsForFirstBrand() {
        expandedPositions.add(0);
    }

    public interface BrandClickListener {
        void onBrandClick(int position,  ImageView chevronArrow);
    }
}
