/*
 * Row holder for one description line. buildForParent inflates the same row layout the
 * complectation rows use, and the constructor caches its tvComplectationName text view. bindView
 * writes the description text into that view on each bind.
 */
package com.melritix.mytts.features.carshowcase.cardescriptions.cardescription;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;

public class CarDescriptionHolder extends RecyclerView.ViewHolder {

    private TextView mComplectationName;

    public CarDescriptionHolder(View itemView) {
        super(itemView);
        setupViews(itemView);
    }

    public static CarDescriptionHolder buildForParent(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.li_carshowcase_details_complection, parent, false);
        return new CarDescriptionHolder(view);
    }

    public void bindView(final String description) {
        mComplectationName.setText(description);
    }

    private void setupViews(View view) {
        // Called from the constructor so that bindView always has the text view ready.
        mComplectationName = view.findViewById(R.id.tvComplectationName);
    }
}
