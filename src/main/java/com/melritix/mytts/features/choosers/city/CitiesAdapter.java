/*
 * Feeds a list of City objects to a RecyclerView, one CityHolder per row, giving every holder the
 * same click listener so a tap reports that row's City.
 */
package com.melritix.mytts.features.choosers.city;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.models.api.City;

import java.util.List;

public class CitiesAdapter extends RecyclerView.Adapter<CityHolder> {

    public interface CityClickListener {
        void onCityClick(City city);
    }

    private CityClickListener mClickListener;
    /**
     * Kept as the passed reference; getItemCount and onBindViewHolder both read it, so positions
     * must stay within its size.
     */
    private List<City> mCities;

    public CitiesAdapter(CityClickListener clickListener, List<City> cities) {
        mClickListener = clickListener;
        mCities = cities;
    }

    @Override
    public CityHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return CityHolder.buildForParent(parent, mClickListener);
    }

    @Override
    public void onBindViewHolder(CityHolder holder, int position) {
        holder.bindView(mCities.get(position));
    }

    @Override
    public int getItemCount() {
        return mCities.size();
    }

}
