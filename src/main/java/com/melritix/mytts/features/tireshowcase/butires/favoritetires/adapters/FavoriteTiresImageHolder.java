/*
 * Shows one tire photo. The photo ImageView is cached once after inflation. On each bind Picasso
 * loads the URL, resized, into that view, and a click on the item reports the given tire id.
 */
package com.melritix.mytts.features.tireshowcase.butires.favoritetires.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.melritix.mytts.R;

public class FavoriteTiresImageHolder extends RecyclerView.ViewHolder {
    /**
     * Passed to Picasso's resize, so each loaded image is scaled to 480 pixels wide by 640 high
     * whatever its source size.
     */
    private static final short IMAGE_WIDTH = 480;
    private static final short IMAGE_HEIGHT = 640;
    private final FavoriteTiresImageAdapter.ClickListener mClickListener;
    private ImageView mTirePhotos;

    public FavoriteTiresImageHolder(View itemView, FavoriteTiresImageAdapter.ClickListener clickListener) {
        super(itemView);
        this.mClickListener = clickListener;
        setupViews(itemView);
    }

    public static FavoriteTiresImageHolder buildForParent(ViewGroup parent, FavoriteTiresImageAdapter.ClickListener clickListener) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_tire_photo, parent, false);

        return new FavoriteTiresImageHolder(view, clickListener);
    }

    public void bindView(String imageUrl, Long tireId) {
        // Loading into the same ImageView replaces any earlier Picasso request for it, so a
        // recycled photo view ends up with this URL's image.
        Picasso.get().load(imageUrl).resize(IMAGE_WIDTH, IMAGE_HEIGHT).into(mTirePhotos);
        itemView.setOnClickListener(view -> mClickListener.onPhotoClick(tireId));
    }

    private void setupViews(View view) {
        mTirePhotos = view.findViewById(R.id.ivTirePhoto);
    }
}
