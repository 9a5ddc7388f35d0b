/*
 * Row holder for the multiple chooser: it inflates a checkable text row, shows one variant and
 * reports taps to the adapter by position. bindView takes the position from the holder itself
 * rather than from a parameter. The click listener forwards the position to the adapter's toggle
 * listener, which changes the selection and asks for this row to be rebound, so the checked mark
 * updates through a new bindView call.
 */
package com.melritix.mytts.features.tireshowcase.tireschooser.multiplechoosers.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;

import java.util.List;

public class MultipleChooserHolder extends RecyclerView.ViewHolder {
  private MultipleChooserAdapter.VariantChooserClickListener mClickListener;
  private MultipleChooserAdapter.VariantCheckClickListener mCheckClickListener;
  private AppCompatCheckedTextView mVariantName;

  public MultipleChooserHolder(View itemView,
                               MultipleChooserAdapter.VariantChooserClickListener mClickListener,
                               MultipleChooserAdapter.VariantCheckClickListener mCheckClickListener) {
    super(itemView);
    this.mClickListener = mClickListener;
    this.mCheckClickListener = mCheckClickListener;
    setupViews(itemView);
  }

  public static MultipleChooserHolder buildForParent(ViewGroup parent,
                                                     MultipleChooserAdapter.VariantChooserClickListener clickListener,
                                                     MultipleChooserAdapter.VariantCheckClickListener clickCheck) {
    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.li_brand_chooser_checkable_without_images, parent, false);
    return new MultipleChooserHolder(view, clickListener, clickCheck);
  }

  public void bindView(List<String> variants, List<String> selectedVariants) {
    // Since the index comes from the holder, variants must be the same list the adapter counts its
    // rows from.
    mVariantName.setText(variants.get(getAdapterPosition()));
    // With a null selection list the checked state is left as it was, which on a recycled holder
    // is the previous row's state.
    if (selectedVariants != null) {
      mVariantName.setChecked(selectedVariants.contains(variants.get(getAdapterPosition())));
    }
    itemView.setOnClickListener(view -> {
      int position = getAdapterPosition();
      // Taps that arrive while the row has no adapter position, such as during removal, are
      // dropped, so the adapter never calls get(-1).
      if (position != RecyclerView.NO_POSITION) {
        mCheckClickListener.variantChosen(position);
      }
    });
  }

  private void setupViews(View view) {
    mVariantName = view.findViewById(R.id.tvMileageChooserTitle);
  }
}
