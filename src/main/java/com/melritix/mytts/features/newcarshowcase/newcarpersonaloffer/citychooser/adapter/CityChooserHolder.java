/*
 * Row holder that inflates a text row, shows one city name and reports taps on the whole row to
 * the listener it was built with.
 */
package com.melritix.mytts.features.newcarshowcase.newcarpersonaloffer.citychooser.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;

public class CityChooserHolder extends RecyclerView.ViewHolder {

    private TextView mText;

    private CityChooserAdapter.CityChooserClickListener mCityClickListener;

    public CityChooserHolder(View itemView, CityChooserAdapter.CityChooserClickListener cityClickListener) {
        super(itemView);
        mCityClickListener = cityClickListener;
        setupViews(itemView);
    }

    public static CityChooserHolder buildForParent(ViewGroup parent, CityChooserAdapter.CityChooserClickListener cityClickListener) {
        View holderView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.li_subhead_text, parent, false);

        return new CityChooserHolder(holderView, cityClickListener);
    }

    public void bindView(String cityName) {
        mText.setText(cityName);
        // Set again on every bind because holders are recycled; the lambda captures this row's
        // name, so a reused holder reports the city it currently shows.
        itemView.setOnClickListener(view -> mCityClickListener.onCityClick(cityName));
    }

    private void setupViews(View view) {
        // The inflated row's root view must itself be a TextView, or this cast fails.
        mText = (TextView) view;
    }
}
