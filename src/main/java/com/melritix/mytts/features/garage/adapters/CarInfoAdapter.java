/*
 * Lists a car's maintenance recordings followed by one extra trailing row for the service-center
 * phone. The view type is chosen purely by position, and each type builds its own holder that
 * receives the click listener.
 */
package com.melritix.mytts.features.garage.adapters;

import android.view.ViewGroup;

import androidx.annotation.IntDef;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.features.garage.GarageCarClickListener;
import com.melritix.mytts.features.garage.adapters.holders.GarageServiceCenterPhoneHolder;
import com.melritix.mytts.features.garage.adapters.holders.MaintenanceRecordNotificationHolder;
import com.melritix.mytts.models.MaintenanceRecordingInfoShort;
import com.melritix.mytts.models.ServiceCenter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class CarInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private static final int TYPE_SERVICE_CENTER_RECORD = 0;
  private static final int TYPE_SERVICE_CENTER_PHONE = 1;
  private final GarageCarClickListener mGarageCarClickListener;
  private List<MaintenanceRecordingInfoShort> mMaintenanceRecordingInfos;
  private ServiceCenter mServiceCenter;

  public CarInfoAdapter(GarageCarClickListener garageCarClickListener, List<MaintenanceRecordingInfoShort> maintenanceRecordingInfos, ServiceCenter serviceCenter) {
    mGarageCarClickListener = garageCarClickListener;
    // A null list becomes an empty one, so getItemCount still returns 1 and the phone row is
    // always present.
    if (maintenanceRecordingInfos == null) {
      mMaintenanceRecordingInfos = new ArrayList<>();
    } else {
      mMaintenanceRecordingInfos = maintenanceRecordingInfos;
    }
    mServiceCenter = serviceCenter;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, @ItemViewType int viewType) {
    switch (viewType) {
      case TYPE_SERVICE_CENTER_PHONE:
        return GarageServiceCenterPhoneHolder.buildForParent(parent, mGarageCarClickListener);
      case TYPE_SERVICE_CENTER_RECORD:
        return MaintenanceRecordNotificationHolder.buildForParent(parent, mGarageCarClickListener);
    }

    throw new IllegalArgumentException("Unknown view type");
  }

  @Override
  public int getItemViewType(int position) {
    // The last position is the phone row. For example, with 2 recordings the count is 3, positions
    // 0 and 1 are record rows and position 2 is the phone row.
    int itemCount = getItemCount();
    if (position == itemCount - 1) {
      return TYPE_SERVICE_CENTER_PHONE;
    } else {
      return TYPE_SERVICE_CENTER_RECORD;
    }
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
  }

  @Override
  public int getItemCount() {
    // The +1 reserves the trailing phone row on top of one row per recording.
    return mMaintenanceRecordingInfos.size() + 1;
  }

  /**
   * Source-only IntDef that lets lint check that onCreateViewHolder receives only the two declared
   * view types.
   */
  @Retention(RetentionPolicy.SOURCE)
  @IntDef({TYPE_SERVICE_CENTER_RECORD, TYPE_SERVICE_CENTER_PHONE})
  @interface ItemViewType {
  }
}
