/*
 * Backs one page's RecyclerView with a fixed list of service records. Each row gets a
 * ServiceHistoryHolder wired to the shared click listener and is bound to the record at its
 * position.
 */
package com.melritix.mytts.features.servicehistory.list;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.models.ServiceHistory;

import java.util.List;

public class ServiceHistoryAdapter extends RecyclerView.Adapter<ServiceHistoryHolder> {

    private ServiceHistoryItemListener mListener;
    /**
     * Held by reference; its size is the item count, so later changes to it go unseen until the
     * adapter is notified.
     */
    private List<ServiceHistory> mServiceHistory;

    public ServiceHistoryAdapter(ServiceHistoryItemListener listener, List<ServiceHistory> serviceHistory) {
        mListener = listener;
        mServiceHistory = serviceHistory;
    }

    @Override
    public ServiceHistoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ServiceHistoryHolder.buildForParent(parent, mListener);
    }

    @Override
    public void onBindViewHolder(ServiceHistoryHolder holder, int position) {
        holder.bindView(mServiceHistory.get(position));
    }

    @Override
    public int getItemCount() {
        return mServiceHistory.size();
    }

}
