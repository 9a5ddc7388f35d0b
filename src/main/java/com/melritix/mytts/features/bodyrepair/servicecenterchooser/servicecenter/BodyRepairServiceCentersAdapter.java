/*
 * Feeds the service-center list to the RecyclerView. Every row holder gets the same click listener
 * and is bound to the center at its position, and the list size gives the row count. The list is
 * kept by reference, not copied, so it must be non-null.
 */
package com.melritix.mytts.features.bodyrepair.servicecenterchooser.servicecenter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.models.ServiceCenterShortInfo;

import java.util.List;

public class BodyRepairServiceCentersAdapter extends RecyclerView.Adapter<BodyRepairServiceCenterHolder> {

    private ServiceCenterClickListener mClickListener;
    private List<ServiceCenterShortInfo> mServiceCenters;

    public BodyRepairServiceCentersAdapter(ServiceCenterClickListener clickListener, List<ServiceCenterShortInfo> mServiceCenters) {
        mClickListener = clickListener;
        this.mServiceCenters = mServiceCenters;
    }

    @Override
    public BodyRepairServiceCenterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return BodyRepairServiceCenterHolder.buildForParent(parent, mClickListener);
    }

    @Override
    public void onBindViewHolder(BodyRepairServiceCenterHolder holder, int position) {
        holder.bindView(mServiceCenters.get(position));
    }

    @Override
    public int getItemCount() {
        return mServiceCenters.size();
    }

    /**
     * Implemented by the presenter, and called with the center of the tapped row.
     */
    public interface ServiceCenterClickListener {
        void onServiceCenterClick(ServiceCenterShortInfo serviceCenterShortInfo);
    }

}
