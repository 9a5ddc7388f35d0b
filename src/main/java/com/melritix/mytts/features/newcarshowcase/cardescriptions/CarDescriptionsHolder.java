/*
 * Binds one photo cell of a car-photo RecyclerView. buildForParent inflates the cell layout and
 * wraps it with the click listener. The adapter then calls bindView with the full URL list for
 * every position. bindView picks the URL at the holder's own adapter position, loads it with
 * Picasso into the cell's ImageView, and forwards any tap on the cell to the listener.
 */
package com.melritix.mytts.features.newcarshowcase.cardescriptions;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.melritix.mytts.R;

import java.util.List;

public class CarDescriptionsHolder extends RecyclerView.ViewHolder {

    private final CarDescriptionsAdapter.ClickListener mClickListener;

    private ImageView mCarPhotos;

    public CarDescriptionsHolder(View itemView, CarDescriptionsAdapter.ClickListener clickListener) {
        super(itemView);
        mClickListener = clickListener;
        setupViews(itemView);
    }

    public static CarDescriptionsHolder buildForParent(
            ViewGroup parent, CarDescriptionsAdapter.ClickListener clickListener) {
        // attachToRoot is false because the RecyclerView adds the cell itself, while inflating
        // against parent still applies its layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_car_photo, parent, false);
        return new CarDescriptionsHolder(view, clickListener);
    }

    /**
     * The list is indexed by getAdapterPosition(), so with URLs [a, b, c] the holder at position 1
     * loads b; an empty list loads nothing but the cell still gets its click handler.
     */
    public void bindView(final List<String> imageUrls) {
        if (!imageUrls.isEmpty()) {
            // Picasso only allows centerInside after a resize, so resizeDimen must stay before it;
            // a failed load shows the error drawable in the view.
            Picasso.get()
                    .load(imageUrls.get(getAdapterPosition()))
                    .error(R.drawable.zaglushka)
                    .resizeDimen(R.dimen.carshowcase_image_width_size, R.dimen.carshowcase_image_height_size)
                    .centerInside()
                    .into(mCarPhotos, new Callback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onError(Exception e) {
                            // Replace this cell's photo with a single placeholder image
                            // The list passed into bindView is left as it is, so the other
                            // cells still find their own URLs in it.
                            Picasso.get()
                                    .load("https://www.cardealer.example/bitrix/templates/.default/static/images/zaglushka265.jpg")
                                    .error(R.drawable.zaglushka)
                                    .resizeDimen(R.dimen.carshowcase_image_width_size, R.dimen.carshowcase_image_height_size)
                                    .centerInside()
                                    .into(mCarPhotos);
                        }
                    });
        }
        // Set on every bind, replacing the previous listener; no position is passed, so the
        // presenter opens the gallery for the whole car description.
        itemView.setOnClickListener(view -> mClickListener.onPhotoClick());
    }

    private void setupViews(View view) {
        mCarPhotos = view.findViewById(R.id.ivCarPhoto);
    }
}
