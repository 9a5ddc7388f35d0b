/*
 * Feeds one car's photo URLs to a horizontal strip, one cell per URL, and every cell reports the
 * same car id when tapped.
 */
package com.melritix.mytts.features.newcarshowcase.carshowcaselist.adapters;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class CarShowcaseListImageAdapter extends RecyclerView.Adapter<CarShowcaseListImageHolder> {
    private List<String> mImageUrls;
    private ClickListener mClickListener;
    /**
     * The same id is used for every cell, so a tap identifies the car, not the photo.
     */
    private Long mCarId;

    public CarShowcaseListImageAdapter(List<String> imageUrls, Long carId, ClickListener clickListener) {
        mImageUrls = imageUrls;
        mCarId = carId;
        mClickListener = clickListener;
    }

    @NonNull
    @Override
    public CarShowcaseListImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return CarShowcaseListImageHolder.buildForParent(parent, mClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull CarShowcaseListImageHolder holder, int position) {
        // Every holder gets the whole list and picks its URL by its own position.
        holder.bindView(mImageUrls, mCarId);
    }

    @Override
    public int getItemCount() {
        // An empty URL list gives an empty strip.
        return mImageUrls.size();
    }

    public interface ClickListener {
        void onPhotoClick(Long carId);
    }
}
