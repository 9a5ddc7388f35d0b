/*
 * Feeds a list of brand names into a RecyclerView, one row per name, and gives every row holder
 * the same click listener.
 */
package com.melritix.mytts.features.promotions.promotionpersonaloffer.brandchooser.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class BrandChooserAdapter extends RecyclerView.Adapter<BrandChooserHolder> {

    /**
     * Kept by reference rather than copied, so the row count and contents follow this list.
     */
    private ArrayList<String> mPromotionBrandNames;
    private BrandChooserClickListener mClickListener;

    public BrandChooserAdapter(@NonNull ArrayList<String> promotionBrandNames, @NonNull BrandChooserClickListener clickListener) {
        mPromotionBrandNames = promotionBrandNames;
        mClickListener = clickListener;
    }

    @NonNull
    @Override
    public BrandChooserHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each new holder receives the shared listener so that a tap can report its own row's
        // name.
        return BrandChooserHolder.buildForParent(parent, mClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull BrandChooserHolder holder, int position) {
        holder.bindView(mPromotionBrandNames.get(position));
    }

    @Override
    public int getItemCount() {
        return mPromotionBrandNames.size();
    }

    /**
     * Implemented by the brand presenter, and receives the name of the tapped row.
     */
    public interface BrandChooserClickListener {
        void onBrandClick(@NonNull String chosenBrand);
    }
}
