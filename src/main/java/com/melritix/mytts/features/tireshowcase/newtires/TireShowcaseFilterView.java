/*
 * The screen contract that TireShowcaseFilterPresenter drives. Each filter has a
 * show...ChooserScreen method that gets the option list, plus the current selection for
 * multi-select filters. Each also has a set... method that gets display text, where null means
 * nothing is chosen. The interface extends LoadingView and NetworkConnectionErrorView so the
 * presenter's Rx chain can show progress and the connection stub.
 */
package com.melritix.mytts.features.tireshowcase.newtires;

import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.models.api.request.GetTiresListRequest;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;

import java.util.List;

public interface TireShowcaseFilterView extends LoadingView, NetworkConnectionErrorView {

    void setCityName(String city);
    void showCityChooserScreen(List<String> cityList);
    void showCityError();

    void setSeasonName(String season);
    void showSeasonChooserScreen(List<String> seasonList);

    void setSpineName(String spine);
    void showSpinesChooserScreen(List<String> spinesList);

    void setWidthName(String width);
    void showWidthChooserScreen(List<String> widthList);

    void setHeightName(String height);
    void showHeightChooserScreen(List<String> heightList);

    void setDiameterName(String diameter);
    void showDiameterChooserScreen(List<String> diameterList);

    void setBrandName(String brand);
    void showBrandChooserScreen(List<String> brandList, List<String> initialBrands);

    void setModelNames(String models);
    /**
     * Gets the selected brands instead of an option list, since the presenter holds no model
     * options.
     */
    void showModelChooserScreen(List<String> selectedModels, List<String> selectedBrands);
    void showModelChooserError();

    void setSpeedIndexNames(String speedIndexes);
    void showSpeedIndexChooserScreen(List<String> speeIndexList, List<String> initialSpeedIndex);

    void setLoadIndex(String loadIndexes);
    void showLoadIndexChooserScreen(List<String> loadIndexList, List<String> initialLoadIndex);

    void showCostChooserFragment();

    void setModelsCostTo(String costTo);
    void setModelsCostFrom(String costFrom);

    /**
     * Gets a fully built request; the presenter calls it only when a city is chosen.
     */
    void showTireShowcaseList(GetTiresListRequest request);

    void clearAllFilters();
    void openClearFiltersDialog();
}
