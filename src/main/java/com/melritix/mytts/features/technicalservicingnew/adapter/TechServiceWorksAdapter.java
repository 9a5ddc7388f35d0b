/*
 * Shows one row per operation of a maintenance type, with no cap, binding each row with the whole
 * maintenance object rather than its own operation.
 */
package com.melritix.mytts.features.technicalservicingnew.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.features.technicalservicingnew.holder.TechServiceWorksHolder;
import com.melritix.mytts.models.MaintenanceType;

public class TechServiceWorksAdapter extends RecyclerView.Adapter<TechServiceWorksHolder> {

    private final MaintenanceType mMaintenance;

    public TechServiceWorksAdapter(MaintenanceType maintenance) {
        mMaintenance = maintenance;
    }

    @Override
    public TechServiceWorksHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return TechServiceWorksHolder.buildForParent(parent);
    }

    @Override
    public void onBindViewHolder(TechServiceWorksHolder holder, int position) {
        holder.bindView(mMaintenance);
    }

    @Override
    public int getItemCount() {
        // The operations list must be non-null, as its size is read on each call.
        return mMaintenance.getMaintenanceOperations().size();
    }
}
