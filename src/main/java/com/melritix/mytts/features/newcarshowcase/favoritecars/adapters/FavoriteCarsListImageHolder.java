/*
 * Shows one photo in a car's photo strip and sends a tap on the cell to the listener given at
 * build time. Picasso loads the URL at this cell's adapter position, resized to the showcase image
 * dimension resources and centered inside them. The constructor decides which listener field is
 * set, and bindView checks the type listener first, then the new-or-used flag.
 */
package com.melritix.mytts.features.newcarshowcase.favoritecars.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.melritix.mytts.R;

import java.util.List;

public class FavoriteCarsListImageHolder extends RecyclerView.ViewHolder {

    private ImageView mCarPhotos;
    private FavoriteCarsListImageAdapter.ClickListener mClickListener;
    private FavoriteCarsListImageAdapter.FavoriteTypeClickListener mTypeClickListener;
    private boolean mIsAutoNew;

    public FavoriteCarsListImageHolder(View itemView, FavoriteCarsListImageAdapter.ClickListener clickListener) {
        super(itemView);
        this.mClickListener = clickListener;
        setupViews(itemView);
    }

    /**
     * Only the type listener is set here, so mClickListener stays null and bindView must take the
     * type branch.
     */
    public FavoriteCarsListImageHolder(View itemView, FavoriteCarsListImageAdapter.FavoriteTypeClickListener clickListener, boolean isAutoNew) {
        super(itemView);
        setupViews(itemView);
        this.mTypeClickListener = clickListener;
        this.mIsAutoNew = isAutoNew;
    }

    public static FavoriteCarsListImageHolder buildForParent (ViewGroup parent, FavoriteCarsListImageAdapter.ClickListener clickListener) {
        View itemView = LayoutInflater.from (parent.getContext ()).inflate (R.layout.li_car_photo, parent, false);
        return new FavoriteCarsListImageHolder(itemView, clickListener);
    }

    public static FavoriteCarsListImageHolder buildForParent (ViewGroup parent,
                                                              FavoriteCarsListImageAdapter.FavoriteTypeClickListener clickListener, boolean isAutoNew) {
        View itemView = LayoutInflater.from (parent.getContext ()).inflate (R.layout.li_car_photo, parent, false);
        return new FavoriteCarsListImageHolder(itemView, clickListener, isAutoNew);
    }

    public void bindView(List<String> imageUrls, Long carId) {
        // If the list is empty, the image view is left as it is; the adapter creates no cells in
        // that case anyway.
        if (!imageUrls.isEmpty()) {
            // resizeDimen takes its target size from dimension resources, and centerInside scales
            // the image to fit within that box without cropping.
            Picasso.get().load(imageUrls.get(getAdapterPosition())).resizeDimen(R.dimen.carshowcase_image_width_size,
                    R.dimen.carshowcase_image_height_size).centerInside().into(mCarPhotos);
        }
        // The tap listener is set again on every bind, so a recycled cell reports the car id of
        // its current bind.
        if (mTypeClickListener != null) {
            if (mIsAutoNew) {
                itemView.setOnClickListener(v -> mTypeClickListener.onNewCarPhotoClick(carId));
            } else {
                itemView.setOnClickListener(v -> mTypeClickListener.onUsedCarPhotoClick(carId));
            }
        } else {
            itemView.setOnClickListener(v -> mClickListener.onPhotoClick(carId));
        }
    }

    private void setupViews(View itemView){
        mCarPhotos = itemView.findViewById(R.id.ivCarPhoto);
    }

}
