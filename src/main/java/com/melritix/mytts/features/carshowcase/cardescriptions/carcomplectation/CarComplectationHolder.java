/*
 * Row holder for one complectation line in a RecyclerView. buildForParent inflates the row layout
 * and wraps it, the constructor looks up the name TextView once, and bindView writes the given
 * text into it on each bind.
 */
package com.melritix.mytts.features.carshowcase.cardescriptions.carcomplectation;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;

public class CarComplectationHolder extends RecyclerView.ViewHolder {

    private TextView mComplectationName;

    public CarComplectationHolder(View itemView) {
        super(itemView);
        setupViews(itemView);
    }

    public static CarComplectationHolder buildForParent(ViewGroup parent) {
        // Uses false for attachToRoot because the RecyclerView attaches the row itself; the parent
        // only supplies layout params.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.li_carshowcase_details_complection, parent, false);
        return new CarComplectationHolder(view);
    }

    public void bindView(final String complectation) {
        mComplectationName.setText(complectation);
    }

    private void setupViews(View view) {
        // Runs from the constructor, so the view is cached before bindView can be called.
        mComplectationName = view.findViewById(R.id.tvComplectationName);
    }
}
