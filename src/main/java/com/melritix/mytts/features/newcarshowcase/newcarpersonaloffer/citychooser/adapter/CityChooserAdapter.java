/*
 * RecyclerView adapter that shows one row per city name and gives every row holder the click
 * listener supplied at construction.
 */
package com.melritix.mytts.features.newcarshowcase.newcarpersonaloffer.citychooser.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class CityChooserAdapter extends RecyclerView.Adapter<CityChooserHolder> {

    /**
     * Held by reference; getItemCount reads its size on each call.
     */
    private List<String> mCityNames;

    private CityChooserClickListener mClickListener;

    public CityChooserAdapter(List<String> cityNames, CityChooserClickListener clickListener) {
        mCityNames = cityNames;
        mClickListener = clickListener;
    }

    @Override
    public CityChooserHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return CityChooserHolder.buildForParent(parent, mClickListener);
    }

    @Override
    public void onBindViewHolder(CityChooserHolder holder, int position) {
        holder.bindView(mCityNames.get(position));
    }

    @Override
    public int getItemCount() {
        return mCityNames.size();
    }

    /**
     * Implemented by the city presenter; receives the name bound to the tapped row.
     */
    public interface CityChooserClickListener {

        void onCityClick(String cityName);
    }
}
