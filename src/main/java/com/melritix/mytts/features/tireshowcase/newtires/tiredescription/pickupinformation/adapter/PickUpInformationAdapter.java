/*
 * RecyclerView adapter with one row per pickup store. It creates rows through
 * PickUpInformationHolder.buildForParent and fills each row from the store at its position.
 */
package com.melritix.mytts.features.tireshowcase.newtires.tiredescription.pickupinformation.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.models.TiresStore;

import java.util.List;

public class PickUpInformationAdapter extends RecyclerView.Adapter<PickUpInformationHolder> {

    private List<TiresStore> mStores;

    /**
     * The list must be non-null, because getItemCount reads its size directly; the fragment only
     * builds this adapter with a non-null list.
     */
    public PickUpInformationAdapter(List<TiresStore> mStores) {
        this.mStores = mStores;
    }

    @NonNull
    @Override
    public PickUpInformationHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return PickUpInformationHolder.buildForParent(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull PickUpInformationHolder holder, int position) {
        holder.bindView(mStores.get(position));
    }

    @Override
    public int getItemCount() {
        return mStores.size();
    }
}
