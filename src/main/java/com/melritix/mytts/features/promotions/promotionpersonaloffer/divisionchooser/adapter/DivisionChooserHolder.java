/*
 * Row holder for the division list. It inflates the shared subhead text layout, uses the root view
 * itself as the TextView and shows the contact's address. A tap gives the whole contact item to
 * the listener.
 */
package com.melritix.mytts.features.promotions.promotionpersonaloffer.divisionchooser.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.models.api.response.newpromotion.ContactsItem;

public class DivisionChooserHolder extends RecyclerView.ViewHolder {

  private TextView mText;

  private DivisionChooserAdapter.DivisionChooserClickListener mDivisionClickListener;

  public DivisionChooserHolder(@NonNull View itemView,
                               DivisionChooserAdapter.DivisionChooserClickListener divisionClickListener) {
    super(itemView);
    mDivisionClickListener = divisionClickListener;
    setupViews(itemView);
  }

  public static DivisionChooserHolder buildForParent(ViewGroup parent,
                                                     DivisionChooserAdapter.DivisionChooserClickListener divisionClickListener) {
    View itemView = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.li_subhead_text_new_promotions, parent, false);

    return new DivisionChooserHolder(itemView, divisionClickListener);
  }

  public void bindView(ContactsItem promotionContact) {
    // Only the address is shown, but the click hands over the full item, so the receiver gets all
    // of its fields.
    mText.setText(promotionContact.getAddress());
    // Setting the handler on each bind replaces the previous item's handler when the row is
    // recycled.
    itemView.setOnClickListener(l -> mDivisionClickListener.onDivisionClick(promotionContact));
  }

  private void setupViews(View itemView) {
    mText = (TextView) itemView;
  }
}
