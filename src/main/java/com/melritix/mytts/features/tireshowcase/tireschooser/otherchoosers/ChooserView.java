/*
 * Callbacks that ChooserPresenter uses to show variants and to return a chosen one.
 */
package com.melritix.mytts.features.tireshowcase.tireschooser.otherchoosers;

import java.util.List;

public interface ChooserView {
  void closeScreen(String variantChoosen, String chooserType);

  void showVariants(List<String> variants);
}
