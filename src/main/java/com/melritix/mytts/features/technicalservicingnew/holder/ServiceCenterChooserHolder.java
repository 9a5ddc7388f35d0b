/*
 * Shows one selectable service center row with the name and city, the full address, and a radio
 * button. bindView checks the radio when the row's uid matches the uid of lastServiceCenter;
 * otherwise it checks the radio only when the row's position equals chosenPosition. As a result,
 * the last used center stays checked whatever chosenPosition is. Taps on an unselected item view
 * forward the bound center and its position to the adapter's listener.
 */
package com.melritix.mytts.features.technicalservicingnew.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.features.technicalservicingnew.adapter.ServiceCenterChooserAdapter;
import com.melritix.mytts.models.ServiceCenter;

public class ServiceCenterChooserHolder extends RecyclerView.ViewHolder {

    private final ServiceCenterChooserAdapter.ServiceCenterChooserClickListener mClickListener;

    private TextView mBrandTv;
    private TextView mTechServiceCenterTv;
    private RadioButton mSelectionRb;

    public ServiceCenterChooserHolder(View itemView,
                                      ServiceCenterChooserAdapter.ServiceCenterChooserClickListener listener) {
        super(itemView);
        mClickListener = listener;
        setupViews(itemView);
    }

    public static ServiceCenterChooserHolder buildForParent(ViewGroup parent,
                                                            ServiceCenterChooserAdapter.ServiceCenterChooserClickListener listener) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.li_tech_service_car_chooser, parent, false);
        return new ServiceCenterChooserHolder(itemView, listener);
    }

    public void bindView(ServiceCenter serviceCenter, int listPosition, int chosenPosition,
                         ServiceCenter lastServiceCenter) {

        // If the name or the city is null, String.format prints the word "null" in its place.
        mBrandTv.setText(String.format("%s %s", serviceCenter.getName(), serviceCenter.getCityName()));
        mTechServiceCenterTv.setText(serviceCenter.getFullAddress());

        // The uids are compared with equals only when both are non-null; for example, last uid "a"
        // and row uid "a" check the row even when its position differs from chosenPosition.
        if (lastServiceCenter != null && lastServiceCenter.getUid() != null
                && serviceCenter.getUid() != null && lastServiceCenter.getUid().equals(serviceCenter.getUid())) {
            mSelectionRb.setChecked(true);
        } else {
            // Rewritten on every bind so a recycled row drops a check left over from its previous
            // position.
            mSelectionRb.setChecked(listPosition == chosenPosition);
        }

        // Each bind replaces the listener, capturing this bind's center and position; a selected
        // item view ignores taps.
        itemView.setOnClickListener(v -> {
            if (!itemView.isSelected()) {
                mClickListener.onServiceCenterClick(serviceCenter, listPosition);
            }
        });
    }

    private void setupViews(View itemView) {
        mBrandTv = itemView.findViewById(R.id.tvBrand);
        mTechServiceCenterTv = itemView.findViewById(R.id.tvTechServiceCenter);
        mSelectionRb = itemView.findViewById(R.id.rbSelection);
    }
}
