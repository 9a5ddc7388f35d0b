/*
 * Shows a bill's vehicles and goods as one RecyclerView list, keeping both lists by reference.
 * Each bind hands both whole lists to the holder, which picks its item from its own adapter
 * position.
 */
package com.melritix.mytts.features.bills.billdetails.adapters;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.models.Good;
import com.melritix.mytts.models.Vehicle;

import java.util.List;

public class BillsDetailsGoodsAdapter extends RecyclerView.Adapter<BillsDetailsGoodsHolder> {

    private final List<Good> mGoodsList;
    private final List<Vehicle> mVehicleList;

    public BillsDetailsGoodsAdapter(List<Good> goods, List<Vehicle> vehicles) {
        mGoodsList = goods;
        mVehicleList = vehicles;
    }

    @NonNull
    @Override
    public BillsDetailsGoodsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return BillsDetailsGoodsHolder.buildForParent(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull BillsDetailsGoodsHolder holder, int position) {
        holder.bindView(mGoodsList, mVehicleList);
    }

    @Override
    public int getItemCount() {
        // There is one row per entry of either list: 2 vehicles and 3 goods give 5 rows, with
        // positions 0–1 for vehicles and 2–4 for goods.
        return mGoodsList.size() + mVehicleList.size();
    }
}
