/*
 * Defines the screen operations that the filter presenter drives: it opens chooser screens, shows
 * the built list request, and updates filter labels. Because it extends the loading and
 * connection-error view contracts, an implementation can be used both as the presenter's view and
 * by the RxDecor loading decor.
 */
package com.melritix.mytts.features.tireshowcase.butires;

import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.models.api.request.GetTiresListBuRequest;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;

import java.util.List;

public interface TireBuShowcaseFilterView extends LoadingView, NetworkConnectionErrorView {

    void showTireShowcaseList(GetTiresListBuRequest request);

    /**
     * Single-choice screens get only the option list from mTireOptions. Their result comes back
     * through a separate presenter call.
     */
    void showCityChooserScreen(List<String> city);

    void showSeasonChooserScreen(List<String> season);

    void showWidthChooserScreen(List<String> width);

    void showHeightChooserScreen(List<String> height);

    /**
     * Multi-choice screens get the options plus the presenter's live selection list, which is
     * never null when the presenter calls them.
     */
    void showBrandChooserScreen(List<String> brand, List<String> selectedBrand);

    /**
     * The model chooser gets no server options, only the current models and the brands that scope
     * them.
     */
    void showModelChooserScreen(List<String> selectedModels, List<String> selectedBrand);

    void showModelChooserError();

    void showDiameterChooserScreen(List<String> diameter);

    void showSpinesChooserScreen(List<String> spines);

    void showSpeedIndexChooserScreen(List<String> speedIndex, List<String> selectedSpeedIndexes);

    void showLoadIndexChooserScreen(List<String> loadIndex, List<String> selectedLoadIndexes);

    void showTiresConditionChooserScreen(List<String> tiresCondition, List<String> selectedTiresConditions);

    void showDiskTypeChooserScreen(List<String> diskType, List<String> selectedDiskTypes);

    void showDiskConditionChooserScreen(List<String> diskCondition, List<String> selectedDiskConditions);

    void showHolesQuantityChooserScreen(List<String> holesQuantity);

    void showPcdChooserScreen(List<String> pcd);

    void showEtChooserScreen(List<String> et, List<String> selectedEts);

    void showHubDiameterChooserScreen(List<String> hubDiameter, List<String> selectedHubDiameters);

    void showDiskWidthChooserScreen(List<String> diskWidth, List<String> selectedDiskWidths);

    void showCostChooserFragment();

    void clearAllFilters();

    /**
     * Setters receive display text. List choices arrive as ", "-joined strings, and null or ""
     * clears a label.
     */
    void setCityName(String cityName);

    void setSeasonName(String seasonName);

    void setWidthName(String widthName);

    void setHeightName(String heightName);

    void setDiameterName(String diameterName);

    void setSpineName(String spineName);

    void setBrandName(String brandName);

    void setModelNames(String modelName);

    void setSpeedIndexNames(String speedIndexNames);

    void setModelsCostFrom(String costFrom);

    void setModelsCostTo(String costTo);

    void setLoadIndexName(String loadIndexName);

    void setTiresConditionName(String conditionName);

    void setDiskTypeName(String diskTypeName);

    void setDiskConditionName(String diskConditionName);

    void setHolesQuantityName(String holesQuantityName);

    void setPcdName(String pcdName);

    void setEtName(String etName);

    void setHubDiameterName(String hubDiameterName);

    void setDiskWidthName(String diskWidthName);

    void setWithDiskName(String withDiskName);

    void openClearFiltersDialog();

    /**
     * The presenter passes View.VISIBLE or View.GONE.
     */
    void setDiskPropertiesVisible(int visible);

}
