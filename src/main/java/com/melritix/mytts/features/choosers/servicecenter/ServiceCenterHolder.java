/*
 * Holds one row of the service center list: a view inflated from li_service_center whose address
 * text view is found once at construction. bindView fills that text from the item and wires a tap
 * on the whole row to report that center to the listener the adapter supplied.
 */
package com.melritix.mytts.features.choosers.servicecenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.models.ServiceCenter;

public class ServiceCenterHolder extends RecyclerView.ViewHolder {

    private final ServiceCentersAdapter.ServiceCenterClickListener mClickListener;

    private TextView mServiceCenterAddress;

    public ServiceCenterHolder(View view, ServiceCentersAdapter.ServiceCenterClickListener clickListener) {
        super(view);
        mClickListener = clickListener;
        setupViews(view);
    }

    public static ServiceCenterHolder buildForParent(ViewGroup parent, ServiceCentersAdapter.ServiceCenterClickListener clickListener) {
        Context context = parent.getContext();
        View serviceCenterView = LayoutInflater.from(context).inflate(R.layout.li_service_center, parent, false);
        return new ServiceCenterHolder(serviceCenterView, clickListener);
    }

    public void bindView(final ServiceCenter serviceCenter) {
        mServiceCenterAddress.setText(serviceCenter.getAddress());
        // The listener is set again on each bind, so a recycled row reports the center it
        // currently shows.
        itemView.setOnClickListener(view -> mClickListener.onServiceCenterClick(serviceCenter));
    }

    private void setupViews(View view) {
        mServiceCenterAddress = view.findViewById(R.id.tvServiceCenterAddress);
    }
}
