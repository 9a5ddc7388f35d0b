package com.melritix.mytts.features.techincalservicing.maintenace.recommended.numberchooser;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.models.Maintenance;

import java.util.List;

/**
 * Maintenance chooser adapter.
 */
public class MaintenanceAdapter extends RecyclerView.Adapter<MaintenanceHolder> {

    /**
     * The list is held by reference, not copied, so changes made to it elsewhere show up here only
     * after the adapter is notified.
     */
    private List<Maintenance> mMaintenanceList;
    private MaintenanceClickListener mClickListener;

    /**
     * New instance of {@link MaintenanceAdapter}.
     *
     * @param maintenanceList list of {@link Maintenance}
     * @param clickListener   click listener
     */
    public MaintenanceAdapter(List<Maintenance> maintenanceList, MaintenanceClickListener clickListener) {
        mMaintenanceList = maintenanceList;
        mClickListener = clickListener;
    }

    @Override
    public MaintenanceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row shares the one listener, which is passed into each holder so that a row click
        // reaches it without going back through the adapter.
        return MaintenanceHolder.buildForParent(parent, mClickListener);
    }

    @Override
    public void onBindViewHolder(MaintenanceHolder holder, int position) {
        holder.bindView(mMaintenanceList.get(position));
    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows; a null list throws here.
        return mMaintenanceList.size();
    }

    /**
     * Maintenance click listener.
     */
    public interface MaintenanceClickListener {

        /**
         * Callback with chosen maintenance
         *
         * @param maintenance chosen {@link Maintenance}
         */
        void onMaintenanceClick(Maintenance maintenance);
    }
}
