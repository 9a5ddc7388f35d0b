/*
 * Turns a list of contact items into clickable RecyclerView rows, one per item in list order.
 * Every holder shares the single click listener passed in, and each row is bound to the item at
 * its position.
 */
package com.melritix.mytts.features.promotions.promotionpersonaloffer.divisionchooser.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.models.api.response.newpromotion.ContactsItem;

import java.util.List;

public class DivisionChooserAdapter extends RecyclerView.Adapter<DivisionChooserHolder> {

  /**
   * Kept by reference, so the row count and contents follow this list; later changes to it appear
   * only after a notify call.
   */
  private List<ContactsItem> mPromotionContactList;
  private DivisionChooserClickListener mClickListener;

  public DivisionChooserAdapter(List<ContactsItem> promotionContactList, DivisionChooserClickListener clickListener) {
    mPromotionContactList = promotionContactList;
    mClickListener = clickListener;
  }

  @NonNull
  @Override
  public DivisionChooserHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return DivisionChooserHolder.buildForParent(parent, mClickListener);
  }

  @Override
  public void onBindViewHolder(@NonNull DivisionChooserHolder holder, int position) {
    holder.bindView(mPromotionContactList.get(position));
  }

  @Override
  public int getItemCount() {
    return mPromotionContactList.size();
  }

  public interface DivisionChooserClickListener {

    void onDivisionClick(ContactsItem promotionContact);
  }
}
