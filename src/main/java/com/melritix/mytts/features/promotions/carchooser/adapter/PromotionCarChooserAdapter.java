/*
 * Feeds a car list into a RecyclerView, one row per car, and gives every row holder the same
 * listener so that a tapped row reports its car. The list is held by reference and can be swapped
 * out as a whole through setData.
 */
package com.melritix.mytts.features.promotions.carchooser.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.models.Car;

import java.util.List;

public class PromotionCarChooserAdapter extends RecyclerView.Adapter<PromotionCarChooserHolder> {

    private List<Car> mCarList;
    private PromotionCarChooserCallbackListener mClickListener;

    public PromotionCarChooserAdapter(List<Car> carList, PromotionCarChooserCallbackListener callbackListener) {
        mCarList = carList;
        mClickListener = callbackListener;
    }

    @NonNull
    @Override
    public PromotionCarChooserHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return PromotionCarChooserHolder.buildForParent(parent, mClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull PromotionCarChooserHolder holder, int position) {
        holder.bindView(mCarList.get(position));

    }

    @Override
    public int getItemCount() {
        return mCarList.size();
    }

    /**
     * Replaces the list and redraws every row, since notifyDataSetChanged carries no detail about
     * which items changed.
     */
    public void setData(List<Car> carList) {
        mCarList = carList;
        notifyDataSetChanged();
    }

    public interface PromotionCarChooserCallbackListener {
        void onCarClick(Car selectedCar);
    }
}
