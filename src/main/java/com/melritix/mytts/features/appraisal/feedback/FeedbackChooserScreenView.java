/*
 * Callbacks the presenter uses: three card-click handlers and setters for mileage and city.
 */
package com.melritix.mytts.features.appraisal.feedback;

public interface FeedbackChooserScreenView {
    void handleOnFastBuyoutBtnClick();

    void handleOnTradeInBtnClick();

    void handleOnComissionBuyoutBtnClick();

    void setMileage(int mileage);

    void setCity(String city);
}
