/*
 * Binds brands to rows and toggles a brand's selection when its row is tapped. The selection list
 * it edits is the one passed in, which the presenter also holds, so changes here are what
 * onClickOk returns.
 */
package com.melritix.mytts.features.newcarshowcase.brandchooser;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.models.ShowcaseCarBrand;

import java.util.List;

public class BrandChooserAdapter extends RecyclerView.Adapter<BrandChooserHolder> {
    private List<ShowcaseCarBrand> mBrands;
    private List<ShowcaseCarBrand> mSelectedBrands;
    private BrandChooserClickListener mClickListener;
    /**
     * Tapping row 2 when its brand is not selected adds it and marks it checked; tapping again
     * removes and unchecks it; only that row is redrawn.
     */
    private final BrandCheckClickListener mBrandCheckClickListener = position -> {
        if (mSelectedBrands.contains(mBrands.get(position))) {
            mSelectedBrands.remove(mBrands.get(position));
            mBrands.get(position).setChecked(false);
        } else {
            mSelectedBrands.add(mBrands.get(position));
            mBrands.get(position).setChecked(true);
        }
        notifyItemChanged(position);
    };

    public BrandChooserAdapter(BrandChooserClickListener clickListener, List<ShowcaseCarBrand> brands, List<ShowcaseCarBrand> selectedBrands) {
        mClickListener = clickListener;
        mBrands = brands;
        mSelectedBrands = selectedBrands;
    }

    @NonNull
    @Override
    public BrandChooserHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return BrandChooserHolder.buildForParent(parent, mClickListener, mBrandCheckClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull BrandChooserHolder holder, int position) {
        holder.bindView(mBrands, mSelectedBrands);
    }

    @Override
    public int getItemCount() {
        return mBrands.size();
    }

    public void clearSelectedBrands() {
        // Clears the shared list in place and redraws every row so all checkmarks drop.
        mSelectedBrands.clear();
        notifyDataSetChanged();
    }

    public interface BrandChooserClickListener {
        void onBrandChosen(ShowcaseCarBrand selectedBrand);
    }

    public interface BrandCheckClickListener {
        void brandChosen(int position);
    }
}
