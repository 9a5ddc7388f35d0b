/*
 * RecyclerView adapter that shows one row per car in the given list. It hands the click listener
 * to every holder it creates, so each row reports taps together with the car it is bound to.
 */
package com.melritix.mytts.features.valuationcar.carchooser;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.models.Car;

import java.util.List;

public class ValuationCarChooserAdapter extends RecyclerView.Adapter<ValuationCarChooserHolder> {

    public interface CarClickListener {
        void onCarClick(Car car);
    }

    /**
     * Used as given, with no copy taken; the item count follows the list's size.
     */
    private List<Car> mCars;
    private CarClickListener mClickListener;

    public ValuationCarChooserAdapter(CarClickListener clickListener, List<Car> aCars) {
        mClickListener = clickListener;
        mCars = aCars;
    }

    @Override
    public ValuationCarChooserHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ValuationCarChooserHolder.buildForParent(parent, mClickListener);
    }

    @Override
    public void onBindViewHolder(ValuationCarChooserHolder holder, int position) {
        holder.bindView(mCars.get(position));
    }

    @Override
    public int getItemCount() {
        return mCars.size();
    }
}
