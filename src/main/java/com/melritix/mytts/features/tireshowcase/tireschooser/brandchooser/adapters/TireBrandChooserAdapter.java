/*
 * Shows brand names as checkable rows and toggles each brand's membership in a selection list.
 * Each holder gets the adapter's toggle callback. A row click passes the row's position to that
 * callback, which adds or removes the brand and redraws only that row. The brand and selection
 * lists are the references passed to the constructor, so changes land in the caller's selection
 * list.
 */
package com.melritix.mytts.features.tireshowcase.tireschooser.brandchooser.adapters;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class TireBrandChooserAdapter extends RecyclerView.Adapter<TireBrandChooserHolder> {

    private List<String> mBrands;
    private List<String> mSelectedBrands;
    private TireBrandChooserAdapter.BrandChooserClickListener mClickListener;

    /**
     * Toggles by value. With brands ["A", "B"] and selected ["B"], position 1 removes "B" and
     * position 0 adds "A".
     */
    private final BrandCheckClickListener mBrandCheckClickListener = position -> {
        if (mSelectedBrands.contains(mBrands.get(position))) {
            mSelectedBrands.remove(mBrands.get(position));
        } else {
            mSelectedBrands.add(mBrands.get(position));
        }
        notifyItemChanged(position);
    };

    public TireBrandChooserAdapter(BrandChooserClickListener clickListener, List<String> brands, List<String> selectedBrands){
        mClickListener = clickListener;
        mBrands = brands;
        mSelectedBrands = selectedBrands;
    }

    @NonNull
    @Override
    public TireBrandChooserHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return TireBrandChooserHolder.buildForParent(parent,mClickListener,mBrandCheckClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull TireBrandChooserHolder holder, int position) {
        holder.bindView(mBrands,mSelectedBrands);
    }

    /**
     * Every row's check mark can change, so the whole list is redrawn rather than a single item.
     */
    public void clearSelectedBrands() {
        mSelectedBrands.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mBrands.size();
    }

    public interface BrandChooserClickListener {
        void onBrandChosen(String brand);
    }

    public interface BrandCheckClickListener {
        void brandChosen(int adapterPosition);
    }
}
