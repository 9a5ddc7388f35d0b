/*
 * Shows a list of bound cars in a RecyclerView, with one BindedCarsHolder per entry. Each holder
 * is created by the holder's own factory from the parent.
 */
package com.melritix.mytts.features.servicecenters;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.models.BindedCar;

import java.util.List;

public class BindedCarsAdapter extends RecyclerView.Adapter<BindedCarsHolder> {

    private List<BindedCar> mCars;

    /**
     * The list is held by reference, not copied, and the adapter offers no method to replace it.
     */
    public BindedCarsAdapter (List<BindedCar> cars) {
        mCars = cars;
    }

    @Override
    public BindedCarsHolder onCreateViewHolder (ViewGroup parent, int viewType) {
        return BindedCarsHolder.buildForParent(parent);
    }

    @Override
    public void onBindViewHolder (BindedCarsHolder holder, int position) {
        holder.bindView(mCars.get(position));
    }

    @Override
    public int getItemCount () {
        return mCars.size();
    }
}
