/*
 * Feeds a horizontal row of brand logos. Each item is one service center's brand image URL, and
 * changeDataSet swaps the whole list.
 */
package com.melritix.mytts.features.servicecenters.list.adapters;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.features.servicecenters.list.adapters.holders.BrandsLogosHolder;
import com.melritix.mytts.models.ServiceCenter;

import org.jetbrains.annotations.NotNull;

import java.util.Collections;
import java.util.List;

public class BrandsLogosAdapter extends RecyclerView.Adapter<BrandsLogosHolder> {

    @NotNull
    private List<ServiceCenter> mServiceCenters = Collections.emptyList();

    public BrandsLogosAdapter() {
    }

    @Override
    public BrandsLogosHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        return BrandsLogosHolder.buildForParent(parent);
    }

    @Override
    public void onBindViewHolder(BrandsLogosHolder holder, int position) {
        holder.bindView(mServiceCenters.get(position).getBrandImageUrl());
    }

    @Override
    public int getItemCount() {
        return mServiceCenters.size();
    }

    public void changeDataSet(@NotNull List<ServiceCenter> serviceCenters) {
        // Keeps the given list reference and redraws every item. Later changes to that list show
        // only after another notify.
        mServiceCenters = serviceCenters;
        notifyDataSetChanged();
    }

}
