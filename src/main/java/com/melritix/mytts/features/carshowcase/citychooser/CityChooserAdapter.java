/*
 * Binds a list of cities to rows, one holder per row, and passes each holder the listener that is
 * told which city was tapped.
 */
package com.melritix.mytts.features.carshowcase.citychooser;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.models.api.City;

import java.util.List;

public class CityChooserAdapter extends RecyclerView.Adapter<CityChooserHolder> {

    /**
     * Kept by reference, not copied; the item count and binding read it directly.
     */
    private List<City> mCity;
    private CityChosenClickListener mClickListener;

    public CityChooserAdapter(CityChosenClickListener clickListener, List<City> city) {
        mCity = city;
        mClickListener = clickListener;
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

    /**
     * Implemented by CityChooserPresenter, which closes the screen with the given city.
     */
    public interface CityChosenClickListener {
        void cityChosen(City cityChosen);
    }
}
