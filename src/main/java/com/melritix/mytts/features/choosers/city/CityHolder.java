/*
 * One row of the city list: it inflates a row layout, shows the city name and forwards taps to the
 * shared click listener.
 */
package com.melritix.mytts.features.choosers.city;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.models.api.City;

public class CityHolder extends RecyclerView.ViewHolder {

    private final CitiesAdapter.CityClickListener mClickListener;

    private TextView mCityName;

    public CityHolder(View itemView, CitiesAdapter.CityClickListener clickListener) {
        super(itemView);
        mClickListener = clickListener;
        setupViews(itemView);
    }

    public static CityHolder buildForParent(ViewGroup parent, CitiesAdapter.CityClickListener clickListener) {
        View new_view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.li_city_new_design, parent, false);

        return new CityHolder(new_view, clickListener);
    }

    public void bindView(final City city) {
        mCityName.setText(city.getName());
        // The listener is replaced on every bind, so a recycled row always reports the city it
        // currently shows, not an earlier one.
        itemView.setOnClickListener(v ->
                mClickListener.onCityClick(city)
        );

    }


    private void setupViews(View itemView) {
        mCityName = itemView.findViewById(R.id.tvCityName);
    }

}
