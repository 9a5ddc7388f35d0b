/*
 * Feeds a list of photo URLs to CarPhotoHolder rows, one row per URL, and forwards taps from every
 * row to one shared ClickListener. The adapter keeps the reference it is given, so the row count
 * always follows that list's current size.
 */
package com.melritix.mytts.features.carshowcase.cardescriptions.carphotos;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class CarPhotosAdapter extends RecyclerView.Adapter<CarPhotoHolder> {
    private ClickListener mClickListener;
    private List<String> mImageUrls;

    public CarPhotosAdapter(List<String> imageUrls, ClickListener clickListener) {
        mClickListener = clickListener;
        mImageUrls = imageUrls;
    }

    @Override
    public CarPhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return CarPhotoHolder.buildForParent(parent, mClickListener);
    }

    @Override
    public void onBindViewHolder(CarPhotoHolder holder, int position) {
        // The position argument is not used here, because the holder looks up its own index in the
        // full list.
        holder.bindView(mImageUrls);
    }

    @Override
    public int getItemCount() {
        return mImageUrls.size();
    }

    public interface ClickListener {

        void onPhotoClick();
    }

}
