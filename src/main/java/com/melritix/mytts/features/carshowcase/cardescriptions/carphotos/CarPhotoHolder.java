/*
 * Shows one car photo per list row. The adapter gives every holder the whole URL list, and
 * bindView picks the URL at the holder's own adapter position, loads it with Picasso into the
 * cached image view, and wires the row click to the shared listener. buildForParent inflates the
 * row layout and passes the listener to the constructor. The constructor finds the image view
 * once, so later binds only reload the picture.
 */
package com.melritix.mytts.features.carshowcase.cardescriptions.carphotos;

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

public class CarPhotoHolder extends RecyclerView.ViewHolder {
    private ImageView mCarPhotos;
    private CarPhotosAdapter.ClickListener mClickListener;


    /**
     * Inflates with attachToRoot false because RecyclerView attaches the row to the list itself.
     */
    public static CarPhotoHolder buildForParent(ViewGroup parent, CarPhotosAdapter.ClickListener clickListener) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View view = inflater.inflate(R.layout.li_car_photo, parent, false);
        return new CarPhotoHolder(view, clickListener);
    }

    public CarPhotoHolder(View itemView, final CarPhotosAdapter.ClickListener clickListener) {
        super(itemView);
        mClickListener = clickListener;
        setupViews(itemView);
    }

    /**
     * Takes the whole list instead of one URL and indexes it by getAdapterPosition. This works
     * because the adapter's item count is the list size, so each position maps one to one onto a
     * list index.
     */
    public void bindView(List<String> imageUrls) {
        // An empty list skips loading entirely, but the click listener below is still set, so the
        // row stays tappable.
        if (!imageUrls.isEmpty()) {
            final RoundedCornersTransformation transformation = new RoundedCornersTransformation(10, 10);
            // The image is resized to 640 by 480 before the rounded-corners transformation runs,
            // and the error drawable is shown if the load fails.
            final int position = getAdapterPosition();
            Picasso.get().load(imageUrls.get(position))
                    .error(R.drawable.zaglushka)
                    .resize(640, 480)
                    .transform(transformation)
                    .into(mCarPhotos, new Callback() {
                        @Override
                        public void onSuccess() {
                            //nothing
                        }

                        @Override
                        public void onError(Exception e) {
                            imageUrls.set(position, "https://www.dealer.example/bitrix/templates/.default/static/images/zaglushka265.jpg");
                        }
                    });
        }
        // A new lambda replaces the listener on every bind. It reports only that a photo was
        // tapped, not which one.
        itemView.setOnClickListener(view -> mClickListener.onPhotoClick());
    }

    private void setupViews(View view) {
        mCarPhotos = view.findViewById(R.id.ivCarPhoto);

    }
}
