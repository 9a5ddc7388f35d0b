/*
 * Shows one logo in a row of the brand list, loading it with Picasso from the URL at the holder's
 * adapter position. If that load fails, the code retries with a fixed remote placeholder. If the
 * retry also fails, it shows a local drawable.
 */
package com.melritix.mytts.features.promotions.list.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.melritix.mytts.R;

import java.util.List;

public class PromotionsLogoImagesListHolder extends RecyclerView.ViewHolder {
    private ImageView mCarPhotos;

    public PromotionsLogoImagesListHolder(View itemView) {
        super(itemView);
        setupViews(itemView);
    }

    public static PromotionsLogoImagesListHolder buildForParent(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_car_photo_new, parent, false);
        return new PromotionsLogoImagesListHolder(view);
    }

    public void bindView(List<String> imageUrls) {
        // For an empty list nothing is loaded, and the image view keeps what it showed before.
        if (!imageUrls.isEmpty()) {
            Picasso.get().load(imageUrls.get(getAdapterPosition()))
                    .error(R.drawable.zaglushka)
                    .into(mCarPhotos, new Callback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onError(Exception e) {
                            // Shows a single placeholder image in place of this logo
                            Picasso.get().load("https://www.dealer-site.example/bitrix/templates/.default/static/images/zaglushka265.jpg")
                                    .error(R.drawable.zaglushka)
                                    .into(mCarPhotos);
                        }
                    });
        }
    }

    private void setupViews(View itemView) {
        mCarPhotos = itemView.findViewById(R.id.ivCarPhoto);
    }
}
