/*
 * Lists service centers in a RecyclerView, building each holder through ServiceCenterChooserHolder
 * and handing it the one shared click listener. The list is kept as passed, and adapter positions
 * index it directly.
 */
package com.melritix.mytts.features.techincalservicing.cart.servicecenterchooser;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.models.api.response.newpromotion.ContactsItem;

import java.util.List;

public class ServiceCenterChooserAdapter extends RecyclerView.Adapter<ServiceCenterChooserHolder> {

    private ServiceCenterChooserClickListener mClickListener;
    private List<ContactsItem> mContactsItems;

    public ServiceCenterChooserAdapter(ServiceCenterChooserClickListener clickListener, List<ContactsItem> contactsItems) {
        mClickListener = clickListener;
        mContactsItems = contactsItems;
    }

    @Override
    public ServiceCenterChooserHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ServiceCenterChooserHolder.buildForParent(parent, mClickListener);
    }

    @Override
    public void onBindViewHolder(ServiceCenterChooserHolder holder, int position) {
        holder.bindView(mContactsItems.get(position));
    }

    @Override
    public int getItemCount() {
        return mContactsItems.size();
    }


    /**
     * Receives the tapped item; in this screen the presenter implements it and forwards the choice
     * to the view.
     */
    public interface ServiceCenterChooserClickListener {
        void onServiceCenterClick(ContactsItem contactsItem);
    }

}
