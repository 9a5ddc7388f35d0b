/*
 * Shows string variants as checkable rows and keeps a selection list in step with taps. Each
 * holder gets the adapter's toggle listener, which adds or removes the tapped variant and rebinds
 * that row. The selection list is the caller's own object, stored by reference, so the caller sees
 * every change without a callback.
 */
package com.melritix.mytts.features.tireshowcase.tireschooser.multiplechoosers.adapters;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class MultipleChooserAdapter extends RecyclerView.Adapter<MultipleChooserHolder> {
  private List<String> mVariants;
  private List<String> mSelectedVariants;
  /**
   * Toggles by value, not by index, so equal strings in mVariants share one checked state;
   * remove(Object) drops the first match, and only the tapped row is rebound.
   */
  private final VariantCheckClickListener mVariantCheckClickListener = position -> {
    if (mSelectedVariants.contains(mVariants.get(position))) {
      mSelectedVariants.remove(mVariants.get(position));
    } else {
      mSelectedVariants.add(mVariants.get(position));
    }
    notifyItemChanged(position);
  };
  private VariantChooserClickListener mClickListener;

  public MultipleChooserAdapter(VariantChooserClickListener clickListener,
                                List<String> variants, List<String> selectedVariants) {
    this.mClickListener = clickListener;
    this.mVariants = variants;
    this.mSelectedVariants = selectedVariants;
  }

  @Override
  public MultipleChooserHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return MultipleChooserHolder.buildForParent(parent, mClickListener, mVariantCheckClickListener);
  }

  @Override
  public void onBindViewHolder(MultipleChooserHolder holder, int position) {
    holder.bindView(mVariants, mSelectedVariants);
  }

  /**
   * Empties the caller's list in place and rebinds every row, so all rows show as unchecked.
   */
  public void clearSelectedVariants() {
    mSelectedVariants.clear();
    notifyDataSetChanged();
  }

  @Override
  public int getItemCount() {
    return mVariants.size();
  }

  public interface VariantChooserClickListener {
    void onVariantChosen(String variantChoosen);
  }

  public interface VariantCheckClickListener {
    void variantChosen(int position);
  }
}
