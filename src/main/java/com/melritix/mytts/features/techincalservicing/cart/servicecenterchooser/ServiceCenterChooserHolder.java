/*
 * Row holder for one service center: it shows the city and address and forwards taps to the
 * listener given at construction.
 */
package com.melritix.mytts.features.techincalservicing.cart.servicecenterchooser;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.models.api.response.newpromotion.ContactsItem;

public class ServiceCenterChooserHolder extends RecyclerView.ViewHolder {

    private TextView mServiceCenterAddress;

    private final ServiceCenterChooserAdapter.ServiceCenterChooserClickListener mClickListener;

    public ServiceCenterChooserHolder(View itemView, ServiceCenterChooserAdapter.ServiceCenterChooserClickListener mClickListener) {
        super(itemView);
        this.mClickListener = mClickListener;

        setupViews(itemView);
    }

    /**
     * Inflates the row against parent without attaching it, as RecyclerView requires, and passes
     * the listener to the new holder.
     */
    public static ServiceCenterChooserHolder buildForParent(ViewGroup parent,
                                                            ServiceCenterChooserAdapter.ServiceCenterChooserClickListener clickListener) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.li_service_center, parent, false);
        return new ServiceCenterChooserHolder(view, clickListener);
    }

    public void bindView(final ContactsItem contactsItem) {
        // String.format renders a null part as the text "null", so a center with no city name
        // shows a line starting with "null, ".
        mServiceCenterAddress.setText(String.format("%s, %s",contactsItem.getCityName(),contactsItem.getAddress()));
        // The listener is set again on every bind so a recycled row reports the item it currently
        // shows, not the one it was first bound to.
        itemView.setOnClickListener(v -> mClickListener.onServiceCenterClick(contactsItem));
    }

    private void setupViews(View itemView) {
        mServiceCenterAddress = itemView.findViewById(R.id.tvServiceCenterAddress);
    }

}
