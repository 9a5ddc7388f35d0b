/*
 * Display operations the result-screen presenter drives, including closing the screen with the
 * mileage to return.
 */
package com.melritix.mytts.features.appraisal.resultscreen;

public interface AppraisalResultScreenView {
    void hideAutoParams();

    void showAutoParams();

    void showNormalConditionDescription();

    void showGoodConditionDescription();

    void showPerfectConditionDescription();

    void setPriceValues();

    void setParams();

    void setVinParams(String vin);

    void setLogo();

    void closeScreen(int mileage);
}
