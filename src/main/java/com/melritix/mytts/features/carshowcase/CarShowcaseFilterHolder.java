/*
 * Holds one additional-option chip, where the inflated item layout is itself the TextView.
 * bindView looks up this holder's name by getAdapterPosition in the list it is given. Inside a
 * FlexboxLayoutManager it also sets flex grow to 1, so the chips in a row stretch to share its
 * leftover width.
 */
package com.melritix.mytts.features.carshowcase;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.melritix.mytts.R;

import java.util.List;

public class CarShowcaseFilterHolder extends RecyclerView.ViewHolder {

  private TextView mText;

  public CarShowcaseFilterHolder(final View itemView) {
    super(itemView);
    setupViews(itemView);
  }

  public static CarShowcaseFilterHolder buildForParent(ViewGroup parent) {
    View v = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.li_additional_options_flexbox, parent, false);
    return new CarShowcaseFilterHolder(v);
  }

  public void bindView(final List<String> selectedAdditionalOptionNames) {
    mText.setText(selectedAdditionalOptionNames.get(getAdapterPosition()));
    ViewGroup.LayoutParams layoutParams = mText.getLayoutParams();
    // Flex grow is set only when the item is laid out by a flexbox layout manager; other layout
    // params are left as they are.
    if (layoutParams instanceof FlexboxLayoutManager.LayoutParams) {
      FlexboxLayoutManager.LayoutParams flexboxLp =
          (FlexboxLayoutManager.LayoutParams) layoutParams;
      flexboxLp.setFlexGrow(1.0f);
    }
  }

  private void setupViews(View convertView) {
    mText = (TextView) convertView;
  }
}
