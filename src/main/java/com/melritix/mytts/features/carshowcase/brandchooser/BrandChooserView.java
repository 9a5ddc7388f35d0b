/*
 * Callbacks the presenter uses to drive the brand screen, on top of the inherited loading and
 * network stub calls. closeScreen delivers the selected brands as the result.
 */
package com.melritix.mytts.features.carshowcase.brandchooser;

import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.models.ShowcaseCarBrand;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;

import java.util.List;

public interface BrandChooserView extends LoadingView, NetworkConnectionErrorView {

    void showBrands(List<ShowcaseCarBrand> carBrands, List<ShowcaseCarBrand> selectedCarBrands);

    void closeScreen(List<ShowcaseCarBrand> selectedCarBrand);

    void setScreenTitle(int title);

    void clearSearchQuery();

    void clearSelectedBrands();
}
