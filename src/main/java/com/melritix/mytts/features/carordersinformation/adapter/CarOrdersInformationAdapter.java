/*
 * Adapts a fixed list of car orders to a RecyclerView, one row per order.
 * CarOrdersInformationHolder builds and fills each row.
 */
package com.melritix.mytts.features.carordersinformation.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.models.CarOrderInformation;

import java.util.List;

public class CarOrdersInformationAdapter extends RecyclerView.Adapter<CarOrdersInformationHolder> {

    private List<CarOrderInformation> mCarOrdersList;

    public CarOrdersInformationAdapter(List<CarOrderInformation> carOrders) {
        mCarOrdersList = carOrders;
    }

    @Override
    public CarOrdersInformationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return CarOrdersInformationHolder.buildForParent(parent);
    }

    @Override
    public void onBindViewHolder(CarOrdersInformationHolder holder, int position) {
        // The holder receives the whole list and picks its own item by adapter position, so the
        // position argument is not passed on.
        holder.bindView(mCarOrdersList);
    }

    @Override
    public int getItemCount() {
        return mCarOrdersList.size();
    }

}
