/*
 * Holds the screen's mileage and city and forwards card clicks back to the view. dispatchCreate
 * pushes the city only when it is non-null and non-empty, and pushes the mileage every time it
 * runs.
 */
package com.melritix.mytts.features.appraisal.feedback;

public class FeedbackChooserScreenPresenter {

    private final FeedbackChooserScreenView mView;
    private int mMileage;
    private String mCity;


    public FeedbackChooserScreenPresenter(FeedbackChooserScreenView view) {
        this.mView = view;
    }

    public void dispatchCreate() {

        if (mCity != null && !mCity.isEmpty()) {
            mView.setCity(mCity);
        }
        // Without a prior saveScreenData call, this sends 0.
        mView.setMileage(mMileage);
    }

    public void handleOnFastBuyoutBtnClick() {
        mView.handleOnFastBuyoutBtnClick();
    }

    public void handleOnTradeInBtnClick() {
        mView.handleOnTradeInBtnClick();
    }

    public void handleOnComissionBuyoutBtnClick() {
        mView.handleOnComissionBuyoutBtnClick();
    }

    public void saveScreenData(int mileage) {
        this.mMileage = mileage;
    }
}
