/*
 * Shows each selected additional-option name as one chip built by CarShowcaseFilterHolder. It
 * keeps the list it was given rather than a copy, so clearAdditionalOptions also empties the
 * caller's list and then redraws every item.
 */
package com.melritix.mytts.features.carshowcase;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class CarShowcaseFilterAdapter extends RecyclerView.Adapter<CarShowcaseFilterHolder> {

  private List<String> mSelectedAdditionalOptionNames;

  public CarShowcaseFilterAdapter(final List<String> selectedAdditionalOptionNames) {
    mSelectedAdditionalOptionNames = selectedAdditionalOptionNames;
  }

  @Override
  public CarShowcaseFilterHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
    return CarShowcaseFilterHolder.buildForParent(parent);
  }

  @Override
  public void onBindViewHolder(final CarShowcaseFilterHolder holder, final int position) {
    // The holder is given the whole list and picks its own entry by adapter position.
    holder.bindView(mSelectedAdditionalOptionNames);
  }

  @Override
  public int getItemCount() {
    return mSelectedAdditionalOptionNames.size();
  }

  public void clearAdditionalOptions() {
    mSelectedAdditionalOptionNames.clear();
    notifyDataSetChanged();
  }
}
