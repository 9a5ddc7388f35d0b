/*
 * Contract that the third-step presenter drives. It covers the mileage text and slider, the city
 * label and the navigation outcomes (result screen, city chooser, unique-auto feedback,
 * consultation). It also inherits the loading, network-error and car-loading stubs from its three
 * parent interfaces.
 */
package com.melritix.mytts.features.appraisal.byparameters.thirdstep;

import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.models.appraisal.calculation.GetCalculationResponse;
import com.melritix.mytts.utils.carloading.CarLoadingView;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;

public interface AppraisalThirdStepView extends LoadingView, NetworkConnectionErrorView, CarLoadingView {

    void closeScreen(GetCalculationResponse response, int chosenMileage);

    void openCityChooserScreen(int chosenMileage);

    void setChosenCity(String cityName);

    void setMileage(Integer mileage);

    void onPriceReceived(GetCalculationResponse appraisalResponse);

    /**
     * Takes a float because it feeds the Slider's value directly.
     */
    void setMileageSlider(float mileage);

    void onUnsuccessfulCalculationResult(int chosenMileage);

    void handleOnConsultationClick();
}
