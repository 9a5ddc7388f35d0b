/*
 * Shows a list of tire stores in a RecyclerView, one row per store, and reports the tapped store
 * through StoreClickListener. The adapter keeps the list and the listener, hands the listener to
 * each holder it builds, and gives every holder the whole list to pick its row from.
 */
package com.melritix.mytts.features.cart.citycartchooser.adapters;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.models.TiresStore;

import java.util.List;

public class CityCartChooserAdapter extends RecyclerView.Adapter<CityCartChooserHolder> {
    /**
     * Kept by reference, so getItemCount always reflects the list's current size.
     */
    private List<TiresStore> mTireStoreList;
    private StoreClickListener mClickListener;

    @Override
    public CityCartChooserHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return CityCartChooserHolder.buildForParent(parent, mClickListener);
    }

    public CityCartChooserAdapter(List<TiresStore> tiresStoresList, StoreClickListener clickListener) {
        mTireStoreList = tiresStoresList;
        mClickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(CityCartChooserHolder holder, int position) {
        // The whole list is passed because the holder looks up its own row by adapter position,
        // not by the position argument.
        holder.bindView(mTireStoreList);
    }

    @Override
    public int getItemCount() {
        return mTireStoreList.size();
    }

    public interface StoreClickListener {
        void onStoreChosenClick(TiresStore tiresStore);
    }
}
