/*
 * Contract the presenter uses to drive the feedback form: switching layout by type, showing the
 * chosen city and brand, disabling the next button, routing chooser clicks and closing on success;
 * loading and connection-stub calls come from the extended interfaces.
 */
package com.melritix.mytts.features.appraisal.feedback.chosenfeedback;

import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.models.AppraisalBrand;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;

public interface ChosenFeedbackFormView extends LoadingView, NetworkConnectionErrorView {
    void showFastBuyoutScreen();

    void showTradeInScreen();

    void showComissionBuyoutScreen();

    void handleOnCityChooserClick();

    void handleOnBrandChooserClick();

    void setBrand();

    void setChosenCity(String city);

    void setBrandNew(AppraisalBrand brandNew);

    void setIsNotFirstOpen();

    void disableBtnNext();

    void enableBtnNext();

    void closeWithSuccessResult();

}
