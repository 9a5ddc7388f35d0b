/*
 * Shows a list of description strings with one CarDescriptionHolder row per entry. It keeps the
 * list it was given by reference, so the item count and each row's text come from that list.
 */
package com.melritix.mytts.features.carshowcase.cardescriptions.cardescription;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class CarDescriptionAdapter extends RecyclerView.Adapter<CarDescriptionHolder> {

    private List<String> mDescriptions;

    public CarDescriptionAdapter(List<String> descriptions) {
        mDescriptions = descriptions;
    }

    @Override
    public CarDescriptionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return CarDescriptionHolder.buildForParent(parent);
    }

    @Override
    public void onBindViewHolder(CarDescriptionHolder holder, int position) {
        // Binds the string at the given position; positions stay below getItemCount, which is the
        // list size.
        holder.bindView(mDescriptions.get(position));
    }

    @Override
    public int getItemCount() {
        return mDescriptions.size();
    }
}
