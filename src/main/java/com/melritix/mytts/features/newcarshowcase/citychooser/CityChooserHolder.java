/*
 * Shows one city name in a row and reports that row's city to a CityChosenClickListener when the
 * row is tapped.
 */
package com.melritix.mytts.features.newcarshowcase.citychooser;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.features.newcarshowcase.citychooser.CityChooserAdapter.CityChosenClickListener;
import com.melritix.mytts.models.api.City;

public class CityChooserHolder extends RecyclerView.ViewHolder {

    private TextView mText;

    private CityChosenClickListener mCityClickListener;

    public CityChooserHolder(View itemView, CityChosenClickListener clickListener) {
        super(itemView);
        mCityClickListener = clickListener;
        setupViews(itemView);
    }

    public static CityChooserHolder buildForParent(ViewGroup parent, CityChosenClickListener clickListener) {
        // Inflated with attachToRoot false because RecyclerView attaches row views itself.
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_city_new_design, parent, false);
        return new CityChooserHolder(root, clickListener);
    }

    public void bindView(final City city) {
        mText.setText(city.getName());
        // The click listener is set again on every bind, so a recycled row reports the city it
        // currently shows, not the one it was first bound to.
        itemView.setOnClickListener((v) -> mCityClickListener.cityChosen(city));
    }

    private void setupViews(View view) {
        mText = view.findViewById(R.id.tvCityName);
    }
}
