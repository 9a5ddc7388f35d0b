/*
 * Shows a bill's services as a RecyclerView list, one row per entry of a single Good list kept by
 * reference; each bind passes the whole list, and the holder picks its entry by its own adapter
 * position.
 */
package com.melritix.mytts.features.bills.billdetails.adapters;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.models.Good;

import java.util.List;

// Service only adapter
public class BillsDetailsServicesAdapter extends RecyclerView.Adapter<BillsDetailsServicesHolder> {

    private final List<Good> mServicesList;

    public BillsDetailsServicesAdapter(List<Good> services) {
        mServicesList = services;
    }

    @NonNull
    @Override
    public BillsDetailsServicesHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return BillsDetailsServicesHolder.buildForParent(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull BillsDetailsServicesHolder holder, int position) {
        holder.bindView(mServicesList);
    }

    @Override
    public int getItemCount() {
        // An empty list gives no rows at all.
        return mServicesList.size();
    }
}
