/*
 * Shows a list of complectation strings with one CarComplectationHolder row per entry. It keeps
 * the list it was given by reference, so the item count and the text at each position follow that
 * list.
 */
package com.melritix.mytts.features.carshowcase.cardescriptions.carcomplectation;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class CarComplectationsAdapter extends RecyclerView.Adapter<CarComplectationHolder> {

    private List<String> mComplectations;

    public CarComplectationsAdapter(List<String> complectations) {
        mComplectations = complectations;
    }

    @Override
    public CarComplectationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return CarComplectationHolder.buildForParent(parent);
    }

    @Override
    public void onBindViewHolder(CarComplectationHolder holder, int position) {
        // The position must be within the list; it comes from RecyclerView and is bounded by
        // getItemCount.
        holder.bindView(mComplectations.get(position));
    }

    @Override
    public int getItemCount() {
        return mComplectations.size();
    }
}
