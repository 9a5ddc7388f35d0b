/*
 * Callbacks the step-three presenter uses to open the city and service center choosers, show or
 * reset choices, report errors and hand over the request body.
 */
package com.melritix.mytts.features.addcar.stepthree;

import androidx.annotation.StringRes;

import com.melritix.mytts.models.api.request.AddCarRequestBody;

public interface AddCarStepThreeView {

    void openCityChoosingScreen();

    void openServiceCenterChoosingScreen(long cityId, long brandId);

    void setServiceCenterAddress(String serviceCenterAddress, String serviceCenterPhoto);

    void setCityName(String cityName);

    void addCarToUser(AddCarRequestBody addCarRequestBody);

    void showError(@StringRes int resourceId);

    void setServiceCenterToDefault();
}
