/*
 * Supplies one chip per selected additional-option name to the filter form's flexbox RecyclerView,
 * building its rows with NewCarShowcaseFilterHolder.
 */
package com.melritix.mytts.features.newcarshowcase;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class NewCarShowcaseFilterAdapter extends RecyclerView.Adapter<NewCarShowcaseFilterHolder> {

    /**
     * Held by reference, not copied, so clearAdditionalOptions also empties the caller's list.
     */
    private List<String> mSelectedAdditionalOptionNames;

    public NewCarShowcaseFilterAdapter(List<String> selectedAdditionalOptionNames) {
        mSelectedAdditionalOptionNames = selectedAdditionalOptionNames;
    }

    @Override
    public NewCarShowcaseFilterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return NewCarShowcaseFilterHolder.buildForParent(parent);
    }

    @Override
    public void onBindViewHolder(NewCarShowcaseFilterHolder holder, int position) {
        // The whole list is passed, and the holder picks its own entry by adapter position.
        holder.bindView(mSelectedAdditionalOptionNames);
    }

    @Override
    public int getItemCount() {
        return mSelectedAdditionalOptionNames.size();
    }

    /**
     * Empties the shared list and redraws everything, leaving zero chips.
     */
    public void clearAdditionalOptions() {
        mSelectedAdditionalOptionNames.clear();
        notifyDataSetChanged();
    }
}
