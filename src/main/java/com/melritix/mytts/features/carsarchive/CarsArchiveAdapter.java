/*
 * Feeds the archived cars into the grid, creating one holder per cell and giving every holder the
 * same click listener so row actions reach the activity.
 */
package com.melritix.mytts.features.carsarchive;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.models.Car;

import java.util.Collections;
import java.util.List;

public class CarsArchiveAdapter extends RecyclerView.Adapter<CarsArchiveHolder> {

    /**
     * Empty until the first changeDataSet, so the grid shows no items before the load finishes.
     */
    private List<Car> mCars = Collections.emptyList();
    private CarArchiveClickListener mClickListener;

    public CarsArchiveAdapter(CarArchiveClickListener clickListener) {
        mClickListener = clickListener;
    }

    @NonNull
    @Override
    public CarsArchiveHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return CarsArchiveHolder.buildForParent(parent, mClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull CarsArchiveHolder holder, int position) {
        holder.bindView(mCars.get(position));
    }

    @Override
    public int getItemCount() {
        return mCars.size();
    }

    public void changeDataSet(List<Car> carResults) {
        // The given list is kept, not copied, and removeCar removes from it directly, so it must
        // support removal.
        mCars = carResults;
        notifyDataSetChanged();
    }

    public void removeCar(int position) {
        mCars.remove(position);
        notifyItemRemoved(position);
    }

    public interface CarArchiveClickListener {
        void onRemoveCarFromArchiveClick(String vin, int adapterPosition);
    }
}
