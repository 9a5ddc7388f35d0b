/*
 * Supplies one photo cell per image URL for a car's horizontal photo strip. The constructor used
 * decides the click mode: a plain photo listener, or a listener that tells new cars from used ones
 * by the isAutoNew flag. onCreateViewHolder picks the matching holder factory. Every cell gets the
 * whole URL list and the car id, and reports taps with that id.
 */
package com.melritix.mytts.features.newcarshowcase.favoritecars.adapters;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class FavoriteCarsListImageAdapter extends RecyclerView.Adapter<FavoriteCarsListImageHolder>{

    private List<String> mImageUrls;
    private ClickListener mClickListener;
    private FavoriteTypeClickListener mTypeClickListener;
    private Long mCarId;
    private boolean mIsAutoNew;

    public FavoriteCarsListImageAdapter(List<String> imageUrls, Long carId, ClickListener clickListener) {
        this.mImageUrls = imageUrls;
        this.mCarId = carId;
        this.mClickListener = clickListener;
    }

    public FavoriteCarsListImageAdapter(List<String> imageUrls, Long carId, FavoriteTypeClickListener clickListener, boolean isAutoNew) {
        this.mImageUrls = imageUrls;
        this.mCarId = carId;
        this.mTypeClickListener = clickListener;
        this.mIsAutoNew = isAutoNew;
    }

    @Override
    public FavoriteCarsListImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With the first constructor the type listener stays null, so cells fall back to the plain
        // photo listener.
        if (mTypeClickListener != null) {
            return FavoriteCarsListImageHolder.buildForParent(parent, mTypeClickListener, mIsAutoNew);
        } else {
            return FavoriteCarsListImageHolder.buildForParent(parent, mClickListener);
        }
    }

    @Override
    public void onBindViewHolder(FavoriteCarsListImageHolder holder, int position) {
        holder.bindView(mImageUrls, mCarId);
    }

    @Override
    public int getItemCount() {
        // An empty URL list yields no cells at all.
        return this.mImageUrls.size();
    }

    public interface ClickListener {
        void onPhotoClick(Long carId);
    }

    public interface FavoriteTypeClickListener {
        void onNewCarPhotoClick(Long carId);
        void onUsedCarPhotoClick(Long carId);
    }
}
