/*
 * Holds the filter being built on the filter screen. Chooser results are stored into a
 * ServiceCenterFilterInfo and echoed to the view, and apply saves the filter to preferences as
 * JSON before returning the brand and city ids. Each time a mode method takes effect, it resets
 * this info.
 */
package com.melritix.mytts.features.servicecenters.filter;

import com.melritix.mytts.models.ServiceCenterFilterInfo;
import com.melritix.mytts.repository.prefs.PrefsService;

public class ServiceCentersFilterPresenter {

    private final ServiceCentersFilterView mView;
    private final PrefsService mPrefs;
    private ServiceCenterFilterInfo mFilterInfo;

    /**
     * True while dealership mode is active. Each mode handler acts only when switching from the
     * other mode, so repeated taps on the current mode do nothing.
     */
    private boolean isClicked;

    public ServiceCentersFilterPresenter(ServiceCentersFilterView view, PrefsService prefs) {
        mView = view;
        mPrefs = prefs;
    }

    public void dispatchCreate() {
        mFilterInfo = ServiceCenterFilterInfo.readFromJson(mPrefs.getServiceCenterFilterInfo());
        mFilterInfo = new ServiceCenterFilterInfo();
    }

    public void handleOnCityChooserClick() {
        mView.openCityChooserScreen();
    }

    public void handleOnDealershipServiceClick() {
        if (!isClicked) {
            dispatchCreate();
            mView.setDealershipService();
            isClicked = true;
        }
    }

    public void handleOnPostWarrantyServiceClick() {
        if (isClicked) {
            dispatchCreate();
            mView.setPostWarrantyService();
            isClicked = false;
        }
    }

    public void handleOnCarBrandChooserClick() {
        mView.openCarBrandChooserScreen();
    }

    public void handleOnClearButtonClick() {
        mPrefs.clearServiceCenterFilterInfo();
        mView.clearFilterAndCloseScreen();
    }

    public void handleOnApplyButtonClick(int isGarant) {
        if (mFilterInfo.getBrandId() != 0 || mFilterInfo.getCityId() != 0 || (isGarant == 0 || isGarant == 1)) {
            mPrefs.saveServiceCenterFilterInfo(mFilterInfo.toJson());
            mView.applyFilterAndCloseScreen(mFilterInfo.getBrandId(), mFilterInfo.getCityId());
        } else {
            mPrefs.clearServiceCenterFilterInfo();
            mView.clearFilterAndCloseScreen();
        }
    }

    /**
     * Clears only the saved preferences; the filter info in memory is left as it is.
     */
    public void clearFilterBrand(){
        mPrefs.clearServiceCenterFilterInfo();
    }

    /**
     * The brand id and name are stored for saving on apply, and the name and icon URL are shown on
     * the brand chooser.
     */
    public void handleCarChoosingResult(long brandId, String brandName, String brandIconUrl) {
        mFilterInfo.setBrandInfo(brandId, brandName, brandIconUrl);
        mView.setCarBrand(brandName, brandIconUrl);
    }

    /**
     * The city id and name are stored for saving on apply, and the name is shown on the city
     * chooser.
     */
    public void handleCityChoosingResult(long cityId, String cityName) {
        mFilterInfo.setCityInfo(cityId, cityName);
        mView.setCity(cityName);
    }
}
