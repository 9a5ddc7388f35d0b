/*
 * Tracks the picked city id and sets the chosen service center uid on its own AddCarRequestBody,
 * which starts empty. A city change clears the service center, and the service center chooser
 * needs a non-zero city. The brand id given at construction only filters that chooser.
 */
package com.melritix.mytts.features.addcar.stepthree;

import com.melritix.mytts.R;
import com.melritix.mytts.models.api.request.AddCarRequestBody;

public class AddCarStepThreePresenter {

    private final AddCarStepThreeView mView;
    private long mCityId;
    private AddCarRequestBody mAddCarRequestBody = new AddCarRequestBody();
    private long mBrandId;

    public AddCarStepThreePresenter(AddCarStepThreeView view, long brandId) {
        this.mView = view;
        this.mBrandId = brandId;
    }

    public void handleOnCityClick() {
        mView.openCityChoosingScreen();
    }

    public void handleOnServiceCenterClick() {
        if (validateCityData()) {
            mView.openServiceCenterChoosingScreen(mCityId, mBrandId);
        }
    }

    public void handleServiceCenterChoosingResult(String serviceCenterUid, String serviceCenterAddress, String serviceCenterPhotoUrl) {
        mAddCarRequestBody.setServiceUid(serviceCenterUid);
        mView.setServiceCenterAddress(serviceCenterAddress, serviceCenterPhotoUrl);
    }

    public void handleCityChoosingResult(long cityId, String cityName) {
        // mCityId starts at 0. Example: changing from city 3 to 7 resets the service center button
        // and sets the uid to null. Picking 3 again keeps it.
        if (mCityId != cityId) {
            mView.setServiceCenterToDefault();
            mAddCarRequestBody.setServiceUid(null);
        }
        mCityId = cityId;
        mView.setCityName(cityName);
    }

    public void handleOnAddClick() {
        // No check is made here, so the service uid is null if no service center was chosen.
        mView.addCarToUser(mAddCarRequestBody);
    }

    private boolean validateCityData() {
        if (mCityId == 0) {
            mView.showError(R.string.add_car_service_center_city_error);
            return false;
        }
        return true;
    }
}
