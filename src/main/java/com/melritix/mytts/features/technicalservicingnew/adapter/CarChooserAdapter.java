/*
 * Shows the user's cars as selectable rows, passing each holder its car, its position, the picked
 * position and an initially chosen car. Until setSelection runs, the highlight can come from that
 * car; after it, the chosen car is dropped and only the position is passed.
 */
package com.melritix.mytts.features.technicalservicingnew.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.features.technicalservicingnew.holder.CarChooserHolder;
import com.melritix.mytts.models.Car;

import java.util.List;

public class CarChooserAdapter extends RecyclerView.Adapter<CarChooserHolder> {

    private final List<Car> mUserCars;
    private final CarChooserClickListener mClickListener;
    /**
     * -1 means no row has been picked by position yet.
     */
    private int mSelectedPosition = -1;
    private Car mChosenCar;

    public CarChooserAdapter(List<Car> userCars, CarChooserClickListener clickListener, Car chosenCar) {
        mUserCars = userCars;
        mClickListener = clickListener;
        mChosenCar = chosenCar;
    }

    @Override
    public CarChooserHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return CarChooserHolder.buildForParent(parent, mClickListener);
    }

    @Override
    public void onBindViewHolder(CarChooserHolder holder, int position) {
        holder.bindView(mUserCars.get(position), position, mSelectedPosition, mChosenCar);
    }

    @Override
    public int getItemCount() {
        return mUserCars.size();
    }

    public void setSelection(int selectedPosition) {
        mChosenCar = null;
        mSelectedPosition = selectedPosition;
        // Rebinds every row so the old and the new highlight both update.
        notifyDataSetChanged();
    }

    public interface CarChooserClickListener {

        void onUserCarClick(int carPosition);
    }
}
