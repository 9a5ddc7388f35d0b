/*
 * Feeds a RecyclerView one text row per maintenance operation. The list of operations comes from
 * the caller through changeDataSet, and rows are built and filled by MaintenanceOperationsHolder.
 */
package com.melritix.mytts.adapters;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.adapters.holders.MaintenanceOperationsHolder;
import com.melritix.mytts.models.MaintenanceOperation;

import java.util.Collections;
import java.util.List;

public class MaintenanceOperationsAdapter extends RecyclerView.Adapter<MaintenanceOperationsHolder> {

    /**
     * Starts as an empty immutable list, so the view shows zero rows until data arrives.
     */
    private List<MaintenanceOperation> mMaintenanceOperations = Collections.emptyList();

    @NonNull
    @Override
    public MaintenanceOperationsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return MaintenanceOperationsHolder.buildForParent(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull MaintenanceOperationsHolder holder, int position) {
        holder.bindView(mMaintenanceOperations.get(position));
    }

    @Override
    public int getItemCount() {
        return mMaintenanceOperations.size();
    }

    /**
     * Keeps a reference to the caller's list rather than a copy, and it must not be null because
     * getItemCount calls size() on it. Every row is then redrawn.
     */
    public void changeDataSet(List<MaintenanceOperation> maintenanceOperations) {
        mMaintenanceOperations = maintenanceOperations;
        notifyDataSetChanged();
    }

}
