/*
 * Shows one brand row by loading the brand's image into the photo view and setting its name, and
 * passes a tap on the whole row to the listener the adapter handed in.
 */
package com.melritix.mytts.features.choosers.carmodel;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.melritix.mytts.R;
import com.melritix.mytts.models.CarBrand;

public class CarBrandHolder extends RecyclerView.ViewHolder {

    private ImageView mBrandPhoto;
    private TextView mBrandName;
    private final CarBrandsAdapter.CarBrandsClickListener mClickListener;

    public CarBrandHolder(View itemView, CarBrandsAdapter.CarBrandsClickListener clickListener) {
        super(itemView);
        mClickListener = clickListener;
        setupViews(itemView);
    }

    public void bindView(final CarBrand brand) {
        Picasso.get().load(brand.getImageUrl()).into(mBrandPhoto);
        mBrandName.setText(brand.getName());

        // The click listener is set again on every bind because holders are recycled, so the
        // captured brand is always the one this row shows now.
        itemView.setOnClickListener(v -> mClickListener.onBrandChosen(brand));
    }

    private void setupViews(View itemView) {
        mBrandPhoto = itemView.findViewById(R.id.ivBrandPhoto);
        mBrandName = itemView.findViewById(R.id.tvMileageChooserTitle);
    }
}
