/*
 * Feeds a list of City objects into a RecyclerView, one CityChooserHolder per row, and hands every
 * holder the same click listener so a tap reports its city back.
 */
package com.melritix.mytts.features.newcarshowcase.citychooser;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.models.api.City;

import java.util.List;

public class CityChooserAdapter extends RecyclerView.Adapter<CityChooserHolder> {

    private List<City> mCity;
    private CityChosenClickListener mClickListener;

    /**
     * The list is kept as given, not copied; later changes to it are not announced to the view.
     */
    public CityChooserAdapter(CityChosenClickListener cityChosenClickListener, List<City> city) {
        mCity = city;
        mClickListener = cityChosenClickListener;
    }

    @Override
    public CityChooserHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return CityChooserHolder.buildForParent(parent, mClickListener);
    }

    @Override
    public void onBindViewHolder(CityChooserHolder holder, int position) {
        holder.bindView(mCity.get(position));
    }

    @Override
    public int getItemCount() {
        return mCity.size();
    }

    public interface CityChosenClickListener {
        void cityChosen(City city);
    }
}
