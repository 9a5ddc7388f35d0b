/*
 * Shows one car photo, loaded by Picasso from the URL at this holder's adapter position and
 * resized to 640 by 480 pixels. The listener fires on taps anywhere on the item and reports the
 * car id given to bindView.
 */
package com.melritix.mytts.features.carshowcase.favoritecars.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.melritix.mytts.R;

import java.util.List;

public class FavoriteCarsListImageHolder extends RecyclerView.ViewHolder {

    /**
     * Target size given to Picasso's resize, in pixels, applied to every photo.
     */
    private static final short IMAGE_WIDTH = 640;
    private static final short IMAGE_HEIGHT = 480;
    private ImageView mCarPhotos;
    private FavoriteCarsListImageAdapter.ClickListener mClickListener;

    public FavoriteCarsListImageHolder(View itemView, FavoriteCarsListImageAdapter.ClickListener clickListener) {
        super(itemView);
        mClickListener = clickListener;
        setupViews(itemView);
    }

    public static FavoriteCarsListImageHolder buildForParent(ViewGroup viewGroup, FavoriteCarsListImageAdapter.ClickListener clickListener) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View itemView = inflater.inflate(R.layout.li_car_photo, viewGroup, false);
        return new FavoriteCarsListImageHolder(itemView, clickListener);
    }

    public void bindView(List<String> imageUrls, Long carId) {
        // An empty URL list leaves the image view as it was and loads nothing.
        if (!imageUrls.isEmpty()) {
            Picasso.get()
                    .load(imageUrls.get(getAdapterPosition()))
                    .resize(IMAGE_WIDTH, IMAGE_HEIGHT)
                    .into(mCarPhotos);
        }
        // The listener is set on each bind, replacing the one from the car this holder showed
        // before.
        itemView.setOnClickListener(view -> mClickListener.onPhotoClick(carId));
    }

    private void setupViews(View view) {
        this.mCarPhotos = view.findViewById(R.id.ivCarPhoto);

    }
}
