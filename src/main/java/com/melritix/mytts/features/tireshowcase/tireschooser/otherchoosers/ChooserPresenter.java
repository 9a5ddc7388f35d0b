/*
 * Holds the current chooser type and variants for ChooserActivity. saveVariantsAndShow stores them
 * and asks the view to show the list. A chosen variant is sent back to the view together with the
 * stored type so the view can return it.
 */
package com.melritix.mytts.features.tireshowcase.tireschooser.otherchoosers;

import com.melritix.mytts.features.tireshowcase.tireschooser.otherchoosers.adapters.ChooserAdapter;

import java.util.ArrayList;
import java.util.List;

public class ChooserPresenter implements ChooserAdapter.VariantChosenClickListener {
  private final ChooserView mView;
  private List<String> mVariants;
  private String mChooserType;

  public ChooserPresenter(ChooserView view) {
    mView = view;
  }

  @Override
  public void variantChosen(String variantChoosen) {
    // mChooserType is null until saveVariantsAndShow has run.
    mView.closeScreen(variantChoosen, mChooserType);
  }

  public void saveVariantsAndShow(ArrayList<String> variants, String chooserType) {
    this.mVariants = variants;
    this.mChooserType = chooserType;
    mView.showVariants(variants);
  }
}
