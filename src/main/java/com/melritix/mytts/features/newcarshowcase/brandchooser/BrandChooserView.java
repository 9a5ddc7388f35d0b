/*
 * Callbacks the presenter uses to drive the brand chooser screen, on top of the loading and
 * network stub contracts; showBrands and closeScreen receive the presenter's own selection list.
 */
package com.melritix.mytts.features.newcarshowcase.brandchooser;

import androidx.annotation.StringRes;

import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.models.ShowcaseCarBrand;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;

import java.util.List;

public interface BrandChooserView extends LoadingView, NetworkConnectionErrorView {
    void showBrands(List<ShowcaseCarBrand> carBrands, List<ShowcaseCarBrand> mSelectedBrands);

    void closeScreen(List<ShowcaseCarBrand> mCheckedBrands);

    void setScreenTitle(@StringRes int titleRes);

    void clearSearchQuery();

    void clearSelectedBrands();
}
