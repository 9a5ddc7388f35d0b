/*
 * Feeds a list of car models to the RecyclerView by inflating li_car_model rows into
 * CarModelHolder instances that share one click listener. The activity makes a new adapter for
 * each loaded or filtered list, so this adapter's data never changes.
 */
package com.melritix.mytts.features.choosers.carmodel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.models.CarModel;

import java.util.List;

public class CarModelsAdapter extends RecyclerView.Adapter<CarModelHolder> {

    private CarModelsClickListener mClickListener;
    private List<CarModel> mModels;

    public CarModelsAdapter(CarModelsClickListener clickListener, List<CarModel> models) {
        this.mClickListener = clickListener;
        this.mModels = models;
    }

    @Override
    public CarModelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_car_model, parent, false);
        return new CarModelHolder(itemView, mClickListener);
    }

    @Override
    public void onBindViewHolder(CarModelHolder holder, int position) {
        // The position indexes straight into the list, and getItemCount keeps it within bounds.
        holder.bindView(mModels.get(position));
    }

    @Override
    public int getItemCount() {
        return mModels.size();
    }

    /**
     * CarChoosingPresenter implements this and returns the tapped model together with the brand
     * chosen earlier.
     */
    public interface CarModelsClickListener {
        void onModelChosen(CarModel model);
    }
}
