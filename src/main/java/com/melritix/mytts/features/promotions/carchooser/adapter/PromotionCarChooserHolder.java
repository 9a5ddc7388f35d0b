/*
 * Inflates and fills one car row with the brand name, the brand logo loaded through Picasso, and
 * the license plate text. The listener is fixed when the holder is built, while bindView rebinds
 * the views and the click target each time RecyclerView reuses the row for another car.
 */
package com.melritix.mytts.features.promotions.carchooser.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.melritix.mytts.R;
import com.melritix.mytts.models.Car;
import com.melritix.mytts.widgets.RussianLicensePlateView;

public class PromotionCarChooserHolder extends RecyclerView.ViewHolder {

    private TextView mBrandName;
    private ImageView mCarBrandLogo;
    private RussianLicensePlateView mLicensePlateView;
    private PromotionCarChooserAdapter.PromotionCarChooserCallbackListener mClickListener;

    public PromotionCarChooserHolder(@NonNull View itemView, PromotionCarChooserAdapter.PromotionCarChooserCallbackListener callbackListener) {
        super(itemView);
        mClickListener = callbackListener;
        setupViews(itemView);
    }

    public static PromotionCarChooserHolder buildForParent(ViewGroup parent,
                                                           PromotionCarChooserAdapter.PromotionCarChooserCallbackListener callbackListener) {
        // Inflates with the parent so the row gets layout parameters, but does not attach it,
        // because RecyclerView adds the row itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.li_promotiom_car_chooser, parent, false);
        return new PromotionCarChooserHolder(v, callbackListener);
    }

    public void bindView(Car car) {
        // Null or empty URLs skip loading and clear the logo, so a recycled row shows no stale logo.
        if (car.getBrandImageUrl() != null && !car.getBrandImageUrl().isEmpty()) {
            // Picasso cancels any earlier request for the same ImageView, so a row that is rebound
            // quickly ends up with the logo of the car bound last.
            Picasso.get().load(car.getBrandImageUrl()).into(mCarBrandLogo);
        } else {
            Picasso.get().cancelRequest(mCarBrandLogo);
            mCarBrandLogo.setImageDrawable(null);
        }
        mBrandName.setText(car.getBrand());
        mLicensePlateView.setLicensePlateText(car.getLicensePlate());
        // The listener is replaced on each bind, so a recycled row reports the car it shows now,
        // not the one it showed before.
        itemView.setOnClickListener(v -> mClickListener.onCarClick(car));
    }

    private void setupViews(View view) {
        mBrandName = view.findViewById(R.id.tvMileageChooserTitle);
        mCarBrandLogo = view.findViewById(R.id.ivCarBrandLogo);
        mLicensePlateView = view.findViewById(R.id.licensePlate);
    }
}
