/*
 * Lists color-map description strings and shows only the first three until expanded. showMoreItems
 * and showLessItems switch between the short and the full list, and each toggle rebinds every row.
 * The item count stays at the full list size, so hidden rows are shrunk rather than removed.
 */
package com.melritix.mytts.features.carforsale.carforsaledescription.adapters;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.features.carforsale.carforsaledescription.holders.ColorMapDescriptionHolder;

import java.util.List;

public class ColorMapDescriptionAdapter extends RecyclerView.Adapter<ColorMapDescriptionHolder> {

    private List<String> mColorMapDescriptions;
    /**
     * Starts collapsed; this flag is the only state that either toggle changes.
     */
    private boolean isAllItemsVisible = false;

    public ColorMapDescriptionAdapter(List<String> colorMapDescriptions) {
        this.mColorMapDescriptions = colorMapDescriptions;
    }

    @Override
    public ColorMapDescriptionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return ColorMapDescriptionHolder.buildForParent(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull ColorMapDescriptionHolder holder, int position) {
        // Until expanded, items after the first three are collapsed to zero size
        if (!isAllItemsVisible & position < 3) {
            // Example: with 5 descriptions collapsed, positions 0 to 2 bind here, and positions 3
            // and 4 fall to the branch below.
            holder.bindView(mColorMapDescriptions.get(position));
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            if ((!isAllItemsVisible) & (position > 2)) {
                // Rows from index three on shrink to zero while collapsed; a holder recycled from
                // such a row keeps zero size until a visible branch resets it.
                holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
            } else {
                // Reached once expanded; resetting the layout params restores rows that were
                // shrunk while the list was collapsed.
                holder.bindView(mColorMapDescriptions.get(position));
                holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
    }

    @Override
    public int getItemCount() {
        return mColorMapDescriptions.size();
    }

    public void showMoreItems() {
        isAllItemsVisible = true;
        notifyDataSetChanged();
    }

    /**
     * Rows 3 onward shrink again on the next bind; the list itself is untouched.
     */
    public void showLessItems() {
        isAllItemsVisible = false;
        notifyDataSetChanged();
    }
}
