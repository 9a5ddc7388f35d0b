/*
 * Shows one upcoming maintenance visit, with its date and service-centre address, and reports the
 * visit id when tapped. bindView takes the whole list and picks the entry for this holder's
 * adapter position, so the list given must be the one the adapter indexes.
 */
package com.melritix.mytts.features.garage.adapters.holders;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.features.garage.GarageCarClickListener;
import com.melritix.mytts.models.MaintenanceRecordingInfoShort;
import com.melritix.mytts.utils.DateTimeUtils;

import java.util.List;

public class MaintenanceRecordNotificationHolder extends RecyclerView.ViewHolder {

    private TextView mMaintenanceDate;
    private TextView mServiceCenterAddress;

    private GarageCarClickListener mClickListener;

    public MaintenanceRecordNotificationHolder(View itemView, GarageCarClickListener clickListener) {
        super(itemView);

        mClickListener = clickListener;
        setupViews(itemView);
    }

    public static MaintenanceRecordNotificationHolder buildForParent(ViewGroup parent, GarageCarClickListener clickListener) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_maintenance_record, parent, false);
        return new MaintenanceRecordNotificationHolder(view, clickListener);
    }

    public void bindView(List<MaintenanceRecordingInfoShort> maintenanceRecordingInfoList) {
        String maintenanceRecordingDatePattern = itemView.getContext().getString(R.string.maintenance_recording_date_pattern);

        // getAdapterPosition must be a valid index into the list here, so binding works only while
        // the holder has a position in the adapter. The date text comes from the recording's start
        // date, formatted with the pattern from resources.
        mMaintenanceDate.setText(DateTimeUtils.formatWithPattern(maintenanceRecordingInfoList.get(getAdapterPosition()).getFromDate(), maintenanceRecordingDatePattern));
        mServiceCenterAddress.setText(maintenanceRecordingInfoList.get(getAdapterPosition()).getServiceCenter().getFullAddress());

        // The position is looked up again at tap time, so the reported id follows the item if it
        // has moved since binding.
        itemView.setOnClickListener(view -> mClickListener.onMaintenanceRecordingClick(maintenanceRecordingInfoList.get(getAdapterPosition()).getId()));
    }

    private void setupViews(View view) {
        mMaintenanceDate = view.findViewById(R.id.tvMaintenanceDate);
        mServiceCenterAddress = view.findViewById(R.id.tvServiceCenterAddress);
    }
}
