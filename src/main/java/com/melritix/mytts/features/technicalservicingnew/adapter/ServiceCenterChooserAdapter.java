/*
 * Lists service centers as selectable rows, giving each holder its center, its position, the
 * picked position and a bound center passed in at construction. Once setSelection runs the bound
 * center is cleared, so from then on only the picked position reaches the holders.
 */
package com.melritix.mytts.features.technicalservicingnew.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.features.technicalservicingnew.holder.ServiceCenterChooserHolder;
import com.melritix.mytts.models.ServiceCenter;

import java.util.List;

public class ServiceCenterChooserAdapter extends RecyclerView.Adapter<ServiceCenterChooserHolder> {

    private final List<ServiceCenter> mServiceCenters;
    private final ServiceCenterChooserClickListener mClickListener;
    /**
     * -1 means no position has been picked yet.
     */
    private int mSelectedPosition = -1;
    /**
     * Passed to every row until the first setSelection call clears it.
     */
    private ServiceCenter mBindedServiceCenter;

    public ServiceCenterChooserAdapter(List<ServiceCenter> serviceCenters, ServiceCenterChooserClickListener clickListener, ServiceCenter bindedServiceCenter) {
        mServiceCenters = serviceCenters;
        mClickListener = clickListener;
        mBindedServiceCenter = bindedServiceCenter;
    }

    @Override
    public ServiceCenterChooserHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ServiceCenterChooserHolder.buildForParent(parent, mClickListener);
    }

    @Override
    public void onBindViewHolder(ServiceCenterChooserHolder holder, int position) {
        holder.bindView(mServiceCenters.get(position), position, mSelectedPosition, mBindedServiceCenter);
    }

    @Override
    public int getItemCount() {
        return mServiceCenters.size();
    }

    public void setSelection(int selectedPosition) {
        mBindedServiceCenter=null;
        mSelectedPosition = selectedPosition;
        // Marks every row as changed, which redraws the old and the new highlight without telling
        // the list its items were replaced.
        notifyItemRangeChanged(0, mServiceCenters.size());
    }

    public interface ServiceCenterChooserClickListener {

        void onServiceCenterClick(ServiceCenter serviceCenter, int serviceCenterPosition);
    }
}
