/*
 * Lets BrandChooserPresenter draw the brand list, the header check state and loading and error
 * stubs, and close the screen with a result.
 */
package com.melritix.mytts.features.choosers.brandchooser;

import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.models.ShowcaseCarBrand;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;

import java.util.List;

public interface BrandChooserView extends LoadingView, NetworkConnectionErrorView {

    void showBrands(List<ShowcaseCarBrand> brands, List<ShowcaseCarBrand> selectedBrands);

    void closeScreen(List<ShowcaseCarBrand> selectedBrands);

    void setScreenTitle(int title);

    void clearSelectedBrands();

    void selectAllBrands();

    /**
     * Sets only the header's "all brands" check mark and leaves row states alone.
     */
    void setChecked(boolean b);
}
