/*
 * Shows brands as checkable rows and toggles a brand in or out of the selected list when its row
 * is tapped. Holders get the adapter's private toggle listener, which edits mSelectedBrands and
 * the brand's checked flag and then rebinds that row.
 */
package com.melritix.mytts.features.carshowcase.brandchooser;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.models.ShowcaseCarBrand;

import java.util.List;

public class BrandChooserAdapter extends RecyclerView.Adapter<BrandChooserHolder> {

    private BrandChooserClickListener mClickListener;
    private List<ShowcaseCarBrand> mBrands;
    private List<ShowcaseCarBrand> mSelectedBrands;

    public BrandChooserAdapter(BrandChooserClickListener clickListener, List<ShowcaseCarBrand> carBrands, List<ShowcaseCarBrand> selectedCarBrands) {
        this.mClickListener = clickListener;
        this.mBrands = carBrands;
        this.mSelectedBrands = selectedCarBrands;
    }

    @Override
    public BrandChooserHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return  BrandChooserHolder.buildForParent(parent, mClickListener, mBrandCheckClickListener);
    }

    @Override
    public void onBindViewHolder(BrandChooserHolder holder, int position) {
        // The holder reads its own position, so the whole lists are passed rather than one brand.
        holder.bindView(mBrands, mSelectedBrands);
    }

    public void clearSelectedBrands() {
        mSelectedBrands.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mBrands.size();
    }

    private final BrandCheckClickListener mBrandCheckClickListener = position -> {
        // Membership is tested with contains, so it depends on ShowcaseCarBrand equality. For
        // example, tapping row 2 with an unselected brand adds that brand, marks it checked and
        // rebinds only row 2.
        if (mSelectedBrands.contains(mBrands.get(position))) {
            mSelectedBrands.remove(mBrands.get(position));
            mBrands.get(position).setChecked(false);
        } else {
            mSelectedBrands.add(mBrands.get(position));
            mBrands.get(position).setChecked(true);
        }
        notifyItemChanged(position);
    };

    public interface BrandChooserClickListener {
        void onBrandChosen(ShowcaseCarBrand selectedBrand);
    }

    public interface BrandCheckClickListener {
        void brandChosen(int position);
    }
}
