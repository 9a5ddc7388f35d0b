/*
 * Feeds one car's photo URLs to a horizontal strip, one page per URL; each page gets the whole URL
 * list and the car id, and reports that id through ClickListener when tapped.
 */
package com.melritix.mytts.features.carshowcase.carshowcaselist.adapters;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class CarShowcaseListImageAdapter  extends RecyclerView.Adapter<CarShowcaseListImageHolder> {

    private List<String> mImageUrls;
    private ClickListener mClickListener;
    private Long mCarId;

    public CarShowcaseListImageAdapter(List<String> imageUrls, Long carId, ClickListener clickListener) {
        mImageUrls = imageUrls;
        mCarId = carId;
        mClickListener = clickListener;
    }

    @Override
    public CarShowcaseListImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return CarShowcaseListImageHolder.buildForParent(parent, mClickListener);
    }

    @Override
    public void onBindViewHolder(CarShowcaseListImageHolder holder, int position) {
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
