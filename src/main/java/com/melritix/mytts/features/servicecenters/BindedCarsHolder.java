/*
 * Row holder for a bound car. buildForParent inflates the car-brand row, the constructor looks up
 * the image and text views once, and bindView loads the car image with Picasso and sets the
 * brand-with-model text.
 */
package com.melritix.mytts.features.servicecenters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.melritix.mytts.R;
import com.melritix.mytts.models.BindedCar;

public class BindedCarsHolder extends RecyclerView.ViewHolder {

    private ImageView mBrandImage;
    private TextView mBrandName;

    public BindedCarsHolder (View view) {
        super(view);
        setupViews(view);
    }

    public static BindedCarsHolder buildForParent (ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches item views itself. Passing parent
        // still lets the row's layout params apply.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.li_car_brand, parent, false);
        return new BindedCarsHolder(itemView);
    }

    public void bindView (final BindedCar car) {
        Picasso.get()
                .load(car.getImageUrl())
                .into(mBrandImage);
        mBrandName.setText(car.getBrandWithModel());
    }

    private void setupViews (View view) {
        mBrandImage = view.findViewById(R.id.ivBrandPhoto);
        mBrandName = view.findViewById(R.id.tvMileageChooserTitle);
    }
}
