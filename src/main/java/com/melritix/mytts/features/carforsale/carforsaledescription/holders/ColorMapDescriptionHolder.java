/*
 * Shows one line of description text per row of the color map list. The row comes from its own
 * item layout, and the description TextView is looked up once at construction. Each bindView call
 * overwrites that text, so a holder needs nothing else reset when it is recycled for another
 * description.
 */
package com.melritix.mytts.features.carforsale.carforsaledescription.holders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;

public class ColorMapDescriptionHolder extends RecyclerView.ViewHolder {
    private TextView mDescriptionTv;

    public ColorMapDescriptionHolder(@NonNull View itemView) {
        super(itemView);
        setupViews(itemView);
    }

    public static ColorMapDescriptionHolder buildForParent(@NonNull ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.li_car_for_sale_color_map_item, parent, false);
        return new ColorMapDescriptionHolder(view);
    }

    public void bindView(String description) {
        mDescriptionTv.setText(description);
    }

    private void setupViews(View view) {
        mDescriptionTv = view.findViewById(R.id.tvDescription);
    }
}
