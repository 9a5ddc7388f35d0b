/*
 * Turns a list of city names into clickable RecyclerView rows. Each row's holder is built with the
 * shared click listener and bound to the name at its position, and a tap passes that name back
 * through the listener.
 */
package com.melritix.mytts.features.promotions.promotionpersonaloffer.citychooser.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class CityChooserAdapter extends RecyclerView.Adapter<CityChooserHolder> {

  private List<String> mCityNames;
  private CityChooserClickListener mClickListener;

  public CityChooserAdapter(List<String> cityNames, CityChooserClickListener clickListener) {
    mCityNames = cityNames;
    mClickListener = clickListener;
  }

  @NonNull
  @Override
  public CityChooserHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return CityChooserHolder.buildForParent(parent, mClickListener);
  }

  @Override
  public void onBindViewHolder(@NonNull CityChooserHolder holder, int position) {
    holder.bindView(mCityNames.get(position));
  }

  @Override
  public int getItemCount() {
    return mCityNames.size();
  }

  /**
   * The listener receives the exact string shown in the tapped row.
   */
  public interface CityChooserClickListener {

    void onCityClick(String cityName);
  }
}
