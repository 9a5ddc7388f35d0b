/*
 * Calls the filter presenter makes on its screen to switch service mode, open choosers, show
 * picks, and close with or without a filter.
 */
package com.melritix.mytts.features.servicecenters.filter;

public interface ServiceCentersFilterView {

    void setDealershipService();

    void setPostWarrantyService();

    void openCarBrandChooserScreen();

    void openCityChooserScreen();

    void setCarBrand(String carBrandName, String carBrandIconUrl);

    void setCity(String cityName);

    void clearFilterAndCloseScreen();

    void applyFilterAndCloseScreen(long brandId, long cityId);
}
