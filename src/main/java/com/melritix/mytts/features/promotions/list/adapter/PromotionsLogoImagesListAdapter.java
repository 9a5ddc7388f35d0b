/*
 * Feeds a list of logo image URLs to a horizontal RecyclerView, one item per URL. Every holder
 * receives the whole list and picks its own URL by adapter position.
 */
package com.melritix.mytts.features.promotions.list.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class PromotionsLogoImagesListAdapter extends RecyclerView.Adapter<PromotionsLogoImagesListHolder> {
    private List<String> mImageUrls;

    public PromotionsLogoImagesListAdapter(List<String> imageUrls) {
        this.mImageUrls = imageUrls;
    }

    @Override
    public PromotionsLogoImagesListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return PromotionsLogoImagesListHolder.buildForParent(parent);
    }

    @Override
    public void onBindViewHolder(PromotionsLogoImagesListHolder holder, int position) {
        // Passes the whole list; the holder indexes it with getAdapterPosition, which equals this
        // position while binding.
        holder.bindView(mImageUrls);
    }

    @Override
    public int getItemCount() {
        return mImageUrls.size();
    }
}
