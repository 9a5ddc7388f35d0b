/*
 * Inflates one photo cell, loads its image from a URL with Picasso at a fixed size, and forwards
 * taps on the cell to the adapter's listener.
 */
package com.melritix.mytts.features.tireshowcase.butires.tiredescription.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.melritix.mytts.R;

public class TireImagesHolder extends RecyclerView.ViewHolder {
    /**
     * Picasso's resize takes the width first, so images are scaled to 480 wide by 640 tall.
     */
    private static final short IMAGE_HEIGHT = 640;
    private static final short IMAGE_WIDTH = 480;

    private ImageView mTirePhotos;

    private final TireImagesAdapter.ClickListener mClickListener;

    public TireImagesHolder(View itemView, TireImagesAdapter.ClickListener clickListener) {
        super(itemView);
        mClickListener = clickListener;
        setupViews(itemView);
    }

    public static TireImagesHolder buildForParent(ViewGroup parent, TireImagesAdapter.ClickListener clickListener) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.li_car_photo, parent, false);

        return new TireImagesHolder(itemView, clickListener);
    }

    public void bindView(String imageUrl) {
        Picasso.get()
                .load(imageUrl)
                .resize(IMAGE_WIDTH, IMAGE_HEIGHT)
                .into(mTirePhotos);
        // Set on every bind, so a recycled holder replaces the listener from its previous bind.
        itemView.setOnClickListener(view -> mClickListener.onPhotoClick());
    }

    private void setupViews(View itemView) {
        mTirePhotos = itemView.findViewById(R.id.ivCarPhoto);
    }
}
