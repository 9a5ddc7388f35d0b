/*
 * Callbacks the presenter uses to drive the second appraisal step: mileage text and slider, city
 * text, and navigation to the result, feedback, consultation and city screens. The extended
 * interfaces add loading, car-loading and network-stub display.
 */
package com.melritix.mytts.features.appraisal.bygarage.secondstep;

import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.models.appraisal.calculation.GetCalculationResponse;
import com.melritix.mytts.utils.carloading.CarLoadingView;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;

public interface AppraisalByGarageSecondStepView extends LoadingView, NetworkConnectionErrorView, CarLoadingView {

    void handleOnConsultationClick();

    void closeScreen(GetCalculationResponse appraisalCalculation, int mileage);

    void closeScreen(GetCalculationResponse appraisalCalculation, int mileage, String typedVin);

    void setMileage(Integer mileage);

    void setMileageSlider(float mileage);

    void setChosenCity(String chosenCity);

    void openCityChooserScreen(int mileage);

    /**
     * Called when the backend cannot appraise this car.
     */
    void onUnsuccessfulCalculationResult(int mileage);

    void onUnsuccessfulCalculationResult(String vin, int mileage);
}
