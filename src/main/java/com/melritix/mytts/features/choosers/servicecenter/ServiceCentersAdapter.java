/*
 * Feeds a fixed list of service centers into a RecyclerView: rows are built by ServiceCenterHolder
 * with the adapter's click listener, and each bind passes the center at that position to its
 * holder.
 */
package com.melritix.mytts.features.choosers.servicecenter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.models.ServiceCenter;

import java.util.List;

public class ServiceCentersAdapter extends RecyclerView.Adapter<ServiceCenterHolder> {

    private ServiceCenterClickListener mClickListener;
    /**
     * Taken as given and never changed; a null list throws at the first getItemCount call.
     */
    private List<ServiceCenter> mServiceCenters;

    public ServiceCentersAdapter(ServiceCenterClickListener clickListener, List<ServiceCenter> serviceCenters) {
        mClickListener = clickListener;
        mServiceCenters = serviceCenters;
    }

    @Override
    public ServiceCenterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ServiceCenterHolder.buildForParent(parent, mClickListener);
    }

    @Override
    public void onBindViewHolder(ServiceCenterHolder holder, int position) {
        holder.bindView(mServiceCenters.get(position));
    }

    @Override
    public int getItemCount() {
        return mServiceCenters.size();
    }

    public interface ServiceCenterClickListener {
        void onServiceCenterClick(ServiceCenter serviceCenter);
    }
}
