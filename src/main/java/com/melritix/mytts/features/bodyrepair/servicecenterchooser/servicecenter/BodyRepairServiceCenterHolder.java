/*
 * Holds one service-center row. It inflates the row layout and shows the center's full address. A
 * tap anywhere on the row is forwarded, with that row's center, to the click listener shared from
 * the adapter.
 */
package com.melritix.mytts.features.bodyrepair.servicecenterchooser.servicecenter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.models.ServiceCenterShortInfo;

public class BodyRepairServiceCenterHolder extends RecyclerView.ViewHolder {

    private TextView mServiceCenterAddress;
    private final BodyRepairServiceCentersAdapter.ServiceCenterClickListener mClickListener;

    public BodyRepairServiceCenterHolder(View itemView, BodyRepairServiceCentersAdapter.ServiceCenterClickListener
            clickListener) {
        super(itemView);
        mClickListener = clickListener;
        setupViews(itemView);
    }

    /**
     * Inflating against the parent with attachToRoot false gives the row the parent's layout
     * params and leaves attaching to RecyclerView.
     */
    public static BodyRepairServiceCenterHolder buildForParent(ViewGroup
                                                                                               parent, BodyRepairServiceCentersAdapter
                                                                                                   .ServiceCenterClickListener clickListener) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_service_center, parent, false);
        return new BodyRepairServiceCenterHolder(v, clickListener);
    }

    public void bindView(final ServiceCenterShortInfo serviceCenterShortInfo) {
        mServiceCenterAddress.setText(serviceCenterShortInfo.getFullAddress());
        // The click listener is reset on every bind, so a recycled row always reports the center
        // it currently shows.
        itemView.setOnClickListener(view -> mClickListener.onServiceCenterClick(serviceCenterShortInfo));
    }

    private void setupViews(View containerView) {
        // Looked up once per holder, so binding does not repeat findViewById.
        mServiceCenterAddress = containerView.findViewById(R.id.tvServiceCenterAddress);
    }

}
