/*
 * Inflates one city row, shows the city name and reports taps on the whole row to the listener.
 */
package com.melritix.mytts.features.carshowcase.citychooser;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.models.api.City;

public class CityChooserHolder extends RecyclerView.ViewHolder {

    private TextView mText;
    private CityChooserAdapter.CityChosenClickListener mCityClickListener;

    public CityChooserHolder(View itemView, CityChooserAdapter.CityChosenClickListener cityClickListener) {
        super(itemView);
        mCityClickListener = cityClickListener;
        setupViews(itemView);
    }

    public static CityChooserHolder buildForParent(ViewGroup parent, CityChooserAdapter.CityChosenClickListener cityClickListener) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the row's layout params are resolved against it.
        View view = inflater.inflate(R.layout.li_city_new_design, parent, false);
        return new CityChooserHolder(view, cityClickListener);
    }

    public void bindView(City city) {
        mText.setText(city.getName());
        // The click listener is replaced on every bind, so a recycled holder always reports the
        // city it currently displays, not one bound earlier.
        itemView.setOnClickListener(view -> mCityClickListener.cityChosen(city));
    }

    private void setupViews(View view) {
        mText = view.findViewById(R.id.tvCityName);
    }
}
