/*
 * Callbacks the filter presenter drives: opening chooser screens, dialogs and the results list,
 * showing an error when a dependent chooser is opened too early, and setting or clearing filter
 * labels. It also takes the loading and network-error view roles.
 */
package com.melritix.mytts.features.carshowcase;

import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.models.AdditionalOptions;
import com.melritix.mytts.models.ShowcaseCarBrand;
import com.melritix.mytts.models.ShowcaseComplectations;
import com.melritix.mytts.models.ShowcaseModel;
import com.melritix.mytts.models.api.City;
import com.melritix.mytts.models.api.request.GetShowcaseCarsListRequest;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;

import java.util.List;

public interface CarShowcaseFilterView extends LoadingView, NetworkConnectionErrorView {
    void showCityChooserScreen();

    /**
     * selectedBrands is the presenter's own list, created before this call and never null.
     */
    void showBrandChooserScreen(City city, List<ShowcaseCarBrand> selectedBrands);

    void showModelChooserScreen(List<ShowcaseModel> selectedModels, City city, List<ShowcaseCarBrand> selectedBrands);

    void showModelChooserError();

    void showComplectationScreen(List<ShowcaseModel> models, City city, List<ShowcaseComplectations> selectedComplectations);

    void showComplectationChooserError();

    void showYearChooserFragment();

    void showCostChooserFragment();

    void showSearchHistoryScreen();

    void showMileageChooserFragment();

    /**
     * The request already carries page 1 and a count of 30.
     */
    void showCarShowcaseListScreen(GetShowcaseCarsListRequest request);

    void openAdditionalOptions(AdditionalOptions selectedAdditionalOptions);

    void openClearFiltersDialog();

    void showAdditionalOptions(List<String> selectedAdditionalOptions);

    void setCityName(String city);

    /**
     * Null clears the label; otherwise it holds comma-separated names.
     */
    void setBrandNames(StringBuilder brandName);

    void setModelNames(StringBuilder modelName);

    void setComplectationNames(StringBuilder complectationName);

    /**
     * Null clears the field; the presenter passes null only when the year choice is cancelled.
     */
    void setModelYearFrom(String yearFrom);

    void setModelYearTo(String yearUpTo);

    void clearAllFilters();

    void setModelsCostFrom(String costFrom);

    void setModelsCostTo(String costUpTo);

    /**
     * Takes parsed Long values, whereas the cost setters get the raw strings.
     */
    void setModelsMileageFrom(Long milageFrom);

    void setModelsMileageTo(Long milageUpTo);
}
