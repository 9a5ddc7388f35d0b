/*
 * Declares the calls the showcase filter presenter makes on its screen: opening the chooser
 * screens, dialogs, the results list and search history, and setting the text of each filter
 * label. It also brings in loading and network-error display through the interfaces it extends.
 */
package com.melritix.mytts.features.newcarshowcase;

import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.models.NewAdditionalOptions;
import com.melritix.mytts.models.ShowcaseCarBrand;
import com.melritix.mytts.models.ShowcaseModel;
import com.melritix.mytts.models.api.City;
import com.melritix.mytts.models.api.request.GetNewShowcaseCarsListRequest;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;

import java.util.List;

public interface NewCarShowcaseFilterView extends LoadingView, NetworkConnectionErrorView {
    void showCityChooserScreen();
    void showBrandChooserScreen(City city,List<ShowcaseCarBrand>selectedCarBrands);
    void showModelChooserScreen(List<ShowcaseModel>selectedModels,City selectedCity,List<ShowcaseCarBrand>selectedCarBrand);
    void showYearChooserFragment();
    void showCostChooserFragment();
    void showCarShowcaseListScreen(GetNewShowcaseCarsListRequest request);
    void showSearchHistoryScreen();
    void showAdditionalOptions(List<String> additionalOptions);
    void setCityName(String city);
    /**
     * Receives brand names joined with ", ", or null when no brand is selected so the label can be
     * cleared; setModelNames works the same way.
     */
    void setBrandNames(StringBuilder names);
    void setModelNames(StringBuilder names);
    void setModelYearFrom(String startYear);
    void setModelYearTo(String endYear);
    void setModelsCostFrom(String startCostLimit);
    void setModelsCostTo(String endCostLimit);
    void openClearFiltersDialog();
    void clearAllFilters();
    void showModelChooserError();
    void openAdditionalOptions(NewAdditionalOptions options);
}
