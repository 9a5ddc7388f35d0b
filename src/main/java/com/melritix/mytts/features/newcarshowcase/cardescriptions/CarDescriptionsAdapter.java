/*
 * Shows car photo URLs in the RecyclerView, one holder for each URL. Each holder is built with the
 * listener so that photo taps reach the presenter.
 */
package com.melritix.mytts.features.newcarshowcase.cardescriptions;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class CarDescriptionsAdapter extends RecyclerView.Adapter<CarDescriptionsHolder> {

    private ClickListener mClickListener;
    private List<String> mImageUrls;

    public interface ClickListener {
        void onPhotoClick();
    }

    public CarDescriptionsAdapter(List<String> imageUrls, ClickListener listener) {
        mClickListener = listener;
        mImageUrls = imageUrls;
    }

    @Override
    public CarDescriptionsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return CarDescriptionsHolder.buildForParent(parent, mClickListener);
    }

    @Override
    public void onBindViewHolder(CarDescriptionsHolder holder, int position) {
        // Each holder receives the whole list rather than only the URL at its position.
        holder.bindView(mImageUrls);
    }

    @Override
    public int getItemCount() {
        // One item per URL. A null list would throw here.
        return mImageUrls.size();
    }
}
