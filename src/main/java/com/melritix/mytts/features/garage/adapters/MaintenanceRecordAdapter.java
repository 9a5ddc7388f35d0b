/*
 * Creates a maintenance-record row for each recording of a car, with each holder built around the
 * shared click listener. The list is used as passed, with no null check, so callers supply it
 * non-empty, as GaragePagerAdapter does.
 */
package com.melritix.mytts.features.garage.adapters;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.features.garage.GarageCarClickListener;
import com.melritix.mytts.features.garage.adapters.holders.MaintenanceRecordNotificationHolder;
import com.melritix.mytts.models.MaintenanceRecordingInfoShort;

import java.util.List;

public class MaintenanceRecordAdapter extends RecyclerView.Adapter<MaintenanceRecordNotificationHolder> {

  private final GarageCarClickListener mGarageCarClickListener;
  private List<MaintenanceRecordingInfoShort> mMaintenanceRecordingInfos;

  public MaintenanceRecordAdapter(GarageCarClickListener garageCarClickListener, List<MaintenanceRecordingInfoShort> maintenanceRecordingInfos) {
    mGarageCarClickListener = garageCarClickListener;
    mMaintenanceRecordingInfos = maintenanceRecordingInfos;
  }

  @Override
  public MaintenanceRecordNotificationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return MaintenanceRecordNotificationHolder.buildForParent(parent, mGarageCarClickListener);
  }

  @Override
  public void onBindViewHolder(MaintenanceRecordNotificationHolder holder, int position) {
    // Every holder receives the full recordings list, not one item, and position is not forwarded
    // to it.
    holder.bindView(mMaintenanceRecordingInfos);
  }

  @Override
  public int getItemCount() {
    // One row per recording, so the list must be non-null here.
    return mMaintenanceRecordingInfos.size();
  }


}
