/*
 * Lists car brands with a check state taken from a selection list shared with the presenter.
 * Tapping a row toggles that brand in the list in place and refreshes just that row. Clearing or
 * selecting all rewrites the list and redraws every row.
 */
package com.melritix.mytts.features.choosers.brandchooser;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.models.ShowcaseCarBrand;

import java.util.List;

public class BrandChooserAdapter extends RecyclerView.Adapter<BrandChooserHolder> {

    private BrandChooserClickListener mClickListener;

    private List<ShowcaseCarBrand> mBrands;

    private List<ShowcaseCarBrand> mSelectedBrands;

    public BrandChooserAdapter(BrandChooserClickListener clickListener, List<ShowcaseCarBrand> brands, List<ShowcaseCarBrand> selectedBrand) {
        mClickListener = clickListener;
        mBrands = brands;
        mSelectedBrands = selectedBrand;
    }

    @Override
    public BrandChooserHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return BrandChooserHolder.buildForParent(parent, mClickListener, mBrandCheckClickListener);
    }

    @Override
    public void onBindViewHolder(BrandChooserHolder holder, int position) {
        // Each holder gets both whole lists and finds its own brand by adapter position.
        holder.bindView(mBrands, mSelectedBrands);
    }

    @Override
    public int getItemCount() {
        return mBrands.size();
    }

    public void clearSelectedBrands() {
        this.mSelectedBrands.clear();
        notifyDataSetChanged();
    }

    public void selectAllBrands() {
        // The list is cleared and refilled rather than replaced, so the presenter's reference sees
        // the change. mBrands goes in in order, which keeps the presenter's equals check true
        // afterwards.
        mSelectedBrands.clear();
        mSelectedBrands.addAll(mBrands);
        notifyDataSetChanged();
    }

    /**
     * Field initializers run before the constructor body, so this listener exists before any
     * holder is created. Membership uses the brands' equals. Besides the list, the brand's own
     * checked flag is set too.
     */
    private final BrandCheckClickListener mBrandCheckClickListener = position -> {
        if (mSelectedBrands.contains(mBrands.get(position))) {
            mSelectedBrands.remove(mBrands.get(position));
            mBrands.get(position).setChecked(false);
            // Only deselection is reported back, so the header can be unchecked.
            mClickListener.onBrandUnChosen();
        } else {
            mSelectedBrands.add(mBrands.get(position));
            mBrands.get(position).setChecked(true);
        }
        notifyItemChanged(position);
    };

    public interface BrandChooserClickListener {
        void onBrandUnChosen();
    }

    public interface BrandCheckClickListener {
        void brandChosen(int position);
    }
}
