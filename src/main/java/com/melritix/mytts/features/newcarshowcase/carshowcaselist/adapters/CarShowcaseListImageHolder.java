/*
 * Shows one car photo in the strip through Picasso and passes taps on the cell to the image
 * listener with the car id. A failed load falls back to a remote placeholder image, and the
 * bundled drawable is shown if that load also fails.
 */
package com.melritix.mytts.features.newcarshowcase.carshowcaselist.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.melritix.mytts.R;

import java.util.List;

public class CarShowcaseListImageHolder extends RecyclerView.ViewHolder {
    /**
     * Target of both the photo load and the fallback load.
     */
    private ImageView mCarPhotos;
    private CarShowcaseListImageAdapter.ClickListener mClickListener;

    public CarShowcaseListImageHolder(View itemView, CarShowcaseListImageAdapter.ClickListener clickListener) {
        super(itemView);
        mClickListener = clickListener;
        setupViews(itemView);
    }

    public static CarShowcaseListImageHolder buildForParent(ViewGroup parent,
                                                            CarShowcaseListImageAdapter.ClickListener clickListener) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_car_photo, parent, false);
        return new CarShowcaseListImageHolder(view, clickListener);
    }

    public void bindView(List<String> imageUrls, Long carId) {
        if (!imageUrls.isEmpty()) {
            // The cell loads the URL at its own position, scaled to the configured width and
            // height dimensions; centerInside fits the whole photo inside that box without
            // cropping.
            Picasso.get()
                    .load(imageUrls.get(getAdapterPosition()))
                    .error(R.drawable.zaglushka)
                    .resizeDimen(R.dimen.carshowcase_image_width_size,
                            R.dimen.carshowcase_image_height_size)
                    .centerInside()
                    .into(mCarPhotos, new Callback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onError(Exception e) {
                            // On a failed load this cell shows one placeholder; the shared URL
                            // list is left as it is, so the other cells keep their own photos.
                            Picasso.get()
                                    .load("https://www.dealer.example/bitrix/templates/.default/static/images/zaglushka265.jpg")
                                    .error(R.drawable.zaglushka)
                                    .resizeDimen(R.dimen.carshowcase_image_width_size,
                                            R.dimen.carshowcase_image_height_size)
                                    .centerInside()
                                    .into(mCarPhotos);
                        }
                    });
        }
        // Set on every bind, even when no URL is loaded, so each tap reports the car id given to
        // this bind.
        itemView.setOnClickListener(v -> mClickListener.onPhotoClick(carId));

    }

    private void setupViews(View view) {
        // Found once per holder, at construction.
        mCarPhotos = view.findViewById(R.id.ivCarPhoto);
    }
}
