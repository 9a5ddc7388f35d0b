/*
 * Callbacks through which AddCarPresenter drives the hosting activity, and through which step
 * fragments pass their collected data up to it; loading calls come from LoadingView.
 */
package com.melritix.mytts.features.addcar;

import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.models.api.request.AddCarRequestBody;

public interface AddCarView extends LoadingView {

    void showNextStep(AddCarRequestBody addCarRequestBody);

    void addCarToUser(AddCarRequestBody addCarRequestBody);

    void closeScreen();

    void redirectOnPromotionsOrGarage();

    void closeScreenWithSuccessResult();

    /**
     * Pops only the visible step; the step index itself is kept by the presenter.
     */
    void closeCurrentStep();

    void showMessage(int message);

    void showStepFirst();

    void showStepOne();

    void showStepTwo();

    void showStepThree(long brandId);

    void setScreenHeader(int header, int drawable);

    void setDividerWeight(int dividerWeight);

}
