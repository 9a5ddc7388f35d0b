/*
 * Holds one tire-store row: it inflates the row layout, caches its name and address views, and on
 * each bind fills them from the store at the holder's adapter position. A click on the row hands
 * that same store to the listener it was built with.
 */
package com.melritix.mytts.features.cart.citycartchooser.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.models.TiresStore;

import java.util.List;

public class CityCartChooserHolder extends RecyclerView.ViewHolder {
    private TextView mStoreName;
    private TextView mStoreAddress;
    private CityCartChooserAdapter.StoreClickListener mClickListener;

    public CityCartChooserHolder(View itemView, CityCartChooserAdapter.StoreClickListener clickListener) {
        super(itemView);
        mClickListener = clickListener;
        setupViews(itemView);
    }

    public static CityCartChooserHolder buildForParent(ViewGroup parent,
                                                       CityCartChooserAdapter.StoreClickListener clickListener) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = inflater.inflate(R.layout.li_cart_city_chooser, parent, false);
        return new CityCartChooserHolder(view, clickListener);
    }

    private void setupViews(View view) {
        mStoreName = view.findViewById(R.id.tvStoreName);
        mStoreAddress = view.findViewById(R.id.tvStoreAddress);
    }

    public void bindView(List<TiresStore> tiresStoreList) {
        mStoreName.setText(tiresStoreList.get(getAdapterPosition()).getName());
        mStoreAddress.setText(tiresStoreList.get(getAdapterPosition()).getAddress());
        // The position is read when the tap happens, not at bind time, so a row that moved still
        // reports the store now at its position; each bind replaces the previous click listener.
        itemView.setOnClickListener(view -> mClickListener.onStoreChosenClick(tiresStoreList.get(getAdapterPosition())));
    }
}
