/*
 * Shows the operations of one maintenance type, capped at three rows until showAllItems lifts the
 * cap to the full count. Each row is bound with the whole maintenance object and no position.
 */
package com.melritix.mytts.features.technicalservicingnew.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.features.technicalservicingnew.holder.MaintenanceTypeHolder;
import com.melritix.mytts.models.MaintenanceType;

public class MaintenanceTypeAdapter extends RecyclerView.Adapter<MaintenanceTypeHolder> {

    private MaintenanceType mMaintenance;
    private int mMaximumItemsToShow = 3;

    public MaintenanceTypeAdapter(MaintenanceType maintenance) {
        mMaintenance = maintenance;
    }

    @Override
    public MaintenanceTypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return MaintenanceTypeHolder.buildForParent(parent);
    }

    @Override
    public void onBindViewHolder(MaintenanceTypeHolder holder, int position) {
        holder.bindView(mMaintenance);
    }

    public void showAllItems() {
        // Expands to the full list. The rows past those shown are notified as inserted.
        int shownItems = getItemCount();
        mMaximumItemsToShow = mMaintenance.getMaintenanceOperations().size();
        // Example: with five operations three rows show, the cap becomes five, and two rows are
        // inserted at position three; with three or fewer operations the count is zero.
        notifyItemRangeInserted(shownItems, mMaximumItemsToShow - shownItems);
    }

    @Override
    public int getItemCount() {
        return Math.min(mMaximumItemsToShow, mMaintenance.getMaintenanceOperations().size());
    }
}
