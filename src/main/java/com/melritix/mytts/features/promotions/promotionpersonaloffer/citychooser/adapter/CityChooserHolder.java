/*
 * Row holder for the city list. It inflates the subhead text layout without attaching it to the
 * parent and uses the inflated root itself as the TextView. Each bind sets the text and installs a
 * click handler, so a tap reports that row's city name to the listener.
 */
package com.melritix.mytts.features.promotions.promotionpersonaloffer.citychooser.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;

public class CityChooserHolder extends RecyclerView.ViewHolder {

  private TextView mText;

  private CityChooserAdapter.CityChooserClickListener mCityClickListener;

  public CityChooserHolder(@NonNull View itemView, CityChooserAdapter.CityChooserClickListener cityClickListener) {
    super(itemView);
    mCityClickListener = cityClickListener;
    setupViews(itemView);
  }

  public static CityChooserHolder buildForParent(ViewGroup parent,
                                                  CityChooserAdapter.CityChooserClickListener cityClickListener) {
    View itemView = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.li_subhead_text_new_promotions, parent, false);

    return new CityChooserHolder(itemView, cityClickListener);
  }

  public void bindView(String cityName) {
    mText.setText(cityName);
    // Each bind replaces the previous handler, so a recycled row reports its new city and not the
    // one it showed before.
    itemView.setOnClickListener(l -> mCityClickListener.onCityClick(cityName));
  }

  private void setupViews(View itemView) {
    // The cast relies on the layout's root view being a TextView.
    mText = (TextView) itemView;
  }
}
