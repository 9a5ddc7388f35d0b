/*
 * Callbacks the presenter uses to show variants, set the title, reset the selection and close with
 * a result.
 */
package com.melritix.mytts.features.tireshowcase.tireschooser.multiplechoosers;

import java.util.List;

public interface MultipleChooserView {
    void showVariants(List<String> variants, List<String> selectedVariants);

    void setScreenTitle(int screenTitle);

    void clearSelectedVariants();

    void closeScreen(List<String> selectedVariants, String type);
}
