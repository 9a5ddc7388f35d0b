/*
 * Supplies the horizontal photo strip of one favorite car, with one item per image URL. Each photo
 * holder gets the full URL list and the car id, and any tap reports only that car id, not which
 * photo was tapped.
 */
package com.melritix.mytts.features.carshowcase.favoritecars.adapters;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class FavoriteCarsListImageAdapter extends RecyclerView.Adapter<FavoriteCarsListImageHolder> {

    private List<String> mImageUrls;
    private ClickListener mClickListener;
    private Long mCarId;

    public FavoriteCarsListImageAdapter(List<String> imageUrls, Long carId, ClickListener clickListener) {
        mImageUrls = imageUrls;
        this.mCarId = carId;
        mClickListener = clickListener;
    }

    @Override
    public FavoriteCarsListImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return FavoriteCarsListImageHolder.buildForParent(parent, mClickListener);
    }

    @Override
    public void onBindViewHolder(FavoriteCarsListImageHolder holder, int position) {
        // Passes the whole list; the holder picks its URL by its adapter position.
        holder.bindView(mImageUrls, mCarId);
    }

    @Override
    public int getItemCount() {
        return mImageUrls.size();
    }

    /**
     * Receives the car id of the row whose photo strip was tapped.
     */
    public interface ClickListener {

        void onPhotoClick(Long carId);
    }
}
