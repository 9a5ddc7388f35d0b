/*
 * Screen actions the brand chooser presenter drives: showing a filtered brand list, clearing the
 * search or the picks, and closing with a result.
 */
package com.melritix.mytts.features.tireshowcase.tireschooser.brandchooser;

import java.util.List;

public interface TireBrandChooserView {
    void closeScreen(List<String> selectedBrands);

    void setScreenTitle(int titleResId);

    void showBrands(List<String> brands, List<String> selectedBrand);

    void clearSearchQuery();

    void clearSelectedBrands();
}
