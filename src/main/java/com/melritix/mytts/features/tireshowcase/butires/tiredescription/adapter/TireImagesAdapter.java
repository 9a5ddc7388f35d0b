/*
 * Feeds a list of image URLs into a RecyclerView, with one TireImagesHolder per URL. Every holder
 * reports taps to the same ClickListener, and because that listener receives no position, it only
 * learns that some photo was tapped.
 */
package com.melritix.mytts.features.tireshowcase.butires.tiredescription.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class TireImagesAdapter extends RecyclerView.Adapter<TireImagesHolder> {
    private final List<String> mImageUrls;
    private final ClickListener mClickListener;

    public TireImagesAdapter(List<String> images, ClickListener clickListener) {
        mClickListener = clickListener;
        mImageUrls = images;
    }

    /**
     * TireDescriptionPresenter implements this and opens the whole gallery on any tap.
     */
    public interface ClickListener {
        void onPhotoClick();
    }

    @Override
    public TireImagesHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return TireImagesHolder.buildForParent(parent, mClickListener);
    }

    @Override
    public void onBindViewHolder(TireImagesHolder holder, int position) {
        holder.bindView(mImageUrls.get(position));
    }

    @Override
    public int getItemCount() {
        return mImageUrls.size();
    }
}
