/*
 * Shows one photo of the strip with Picasso and reports a tap on it as the car's id.
 */
package com.melritix.mytts.features.carshowcase.carshowcaselist.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.melritix.mytts.R;
import com.melritix.mytts.utils.RoundedCornersTransformation;

import java.util.List;

public class CarShowcaseListImageHolder extends RecyclerView.ViewHolder {

    private ImageView mCarPhotos;
    private CarShowcaseListImageAdapter.ClickListener mClickListener;

    public CarShowcaseListImageHolder(View itemView, CarShowcaseListImageAdapter.ClickListener clickListener) {
        super(itemView);
        mClickListener = clickListener;
        setupViews(itemView);
    }

    public static CarShowcaseListImageHolder buildForParent(ViewGroup parent, CarShowcaseListImageAdapter.ClickListener clickListener) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.li_car_photo, parent, false);
        return new CarShowcaseListImageHolder(view, clickListener);
    }

    /**
     * Loads the URL at this holder's adapter position, rounded by the transformation, scaled to
     * 640 by 480, with an error drawable shown if the load fails.
     */
    public void bindView(List<String> urls, Long carId) {
        if (!urls.isEmpty()) {
            RoundedCornersTransformation transformation = new RoundedCornersTransformation(10, 10);
            // Taken before the load starts, so the failure callback writes to the slot this load
            // asked for even if the holder is rebound meanwhile.
            final int position = getAdapterPosition();
            Picasso.get()
                    .load(urls.get(position))
                    .error(R.drawable.zaglushka)
                    .transform(transformation)
                    .resize(640, 480)
                    .into(mCarPhotos, new Callback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onError(Exception e) {
                            // On failure this photo's URL in the shared list is replaced by the
                            // fallback image URL; the list keeps its size.
                            urls.set(position, "https://www.autodealer.example/bitrix/templates/.default/static/images/zaglushka265.jpg");
                        }
                    });
        }

        // Set on every bind, replacing the listener left from the previous car.
        itemView.setOnClickListener(v-> mClickListener.onPhotoClick(carId));

    }

    private void setupViews(View itemView) {
        mCarPhotos = itemView.findViewById(R.id.ivCarPhoto);
    }
}
