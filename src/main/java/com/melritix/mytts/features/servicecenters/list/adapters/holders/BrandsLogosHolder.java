/*
 * Holds one brand-logo cell in the logos row; the inflated layout root is itself the image view
 * that Picasso loads the brand URL into.
 */
package com.melritix.mytts.features.servicecenters.list.adapters.holders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.melritix.mytts.R;

import org.jetbrains.annotations.NotNull;

public class BrandsLogosHolder extends RecyclerView.ViewHolder {

    private ImageView mCarBrandLogo;

    public BrandsLogosHolder(View itemView) {
        super(itemView);

        setupViews(itemView);
    }

    public static BrandsLogosHolder buildForParent(@NotNull ViewGroup parent) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_car_brand_logo, parent, false);
        return new BrandsLogosHolder(root);
    }

    public void bindView(@NotNull final String brandLogoUrl) {
        Picasso.get().load(brandLogoUrl).into(mCarBrandLogo);
    }

    private void setupViews(View itemView) {
        // The cast requires the root of li_car_brand_logo to be an ImageView; any other root fails
        // here with ClassCastException.
        mCarBrandLogo = ((ImageView) itemView);
    }

}
