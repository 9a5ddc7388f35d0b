/*
 * Keeps the UI state of the appraisal result screen: whether the parameter block is shown, which
 * of three condition levels is selected, and the saved mileage and VIN. dispatchCreate fills the
 * view from the shared model, and the next button closes the screen, handing back the stored
 * mileage.
 */
package com.melritix.mytts.features.appraisal.resultscreen;

import com.melritix.mytts.models.AppraisalGeneralModel;

public class AppraisalResultScreenPresenter {
    private final AppraisalResultScreenView mView;
    /**
     * Normal starts selected, so a first click on it does nothing. Only one of the three flags is
     * true at a time.
     */
    private boolean isNormalConditionSelected = true;
    private boolean isGoodConditionSelected;
    private boolean isPerfectConditionSelected;
    private boolean isSetVisibleParams;
    private AppraisalGeneralModel mGeneralModel;
    private int mMileage;
    private String mVin;

    public AppraisalResultScreenPresenter(AppraisalResultScreenView view) {
        mView = view;
    }

    public void handleOnShowParamsClick() {
        if (isSetVisibleParams) {
            mView.hideAutoParams();
            isSetVisibleParams = false;
        } else {
            mView.showAutoParams();
            isSetVisibleParams = true;
        }
    }

    public void handleOnNormalConditionClick() {
        // A click on the level already selected is ignored, so its description is not shown again.
        if (!isNormalConditionSelected) {
            isNormalConditionSelected = true;
            isGoodConditionSelected = false;
            isPerfectConditionSelected = false;
            mView.showNormalConditionDescription();
        }
    }

    public void handleOnGoodConditionClick() {
        if (!isGoodConditionSelected) {
            isNormalConditionSelected = false;
            isGoodConditionSelected = true;
            isPerfectConditionSelected = false;
            mView.showGoodConditionDescription();
        }
    }

    public void handleOnPerfectConditionClick() {
        if (!isPerfectConditionSelected) {
            isNormalConditionSelected = false;
            isGoodConditionSelected = false;
            isPerfectConditionSelected = true;
            mView.showPerfectConditionDescription();
        }
    }

    public void changePrice() {
    }

    public void dispatchCreate(AppraisalGeneralModel generalModel) {
        mGeneralModel = generalModel;
        mView.setPriceValues();
        mView.setLogo();
        // Uses the plain parameter layout only when neither the chosen car nor a saved VIN has a
        // value. If only the car has a VIN, setVinParams still receives mVin, which is null.
        if (mGeneralModel.getChosenCar().getVehicleIdentificationNumber() == null && mVin == null) {
            mView.setParams();
        } else {
            mView.setVinParams(mVin);
        }
    }

    public int getMileage() {
        return mMileage;
    }

    public void saveMileage(int mileage) {
        this.mMileage = mileage;
    }

    public void saveMileageAndVin(int mileage, String vin) {
        mMileage = mileage;
        mVin = vin;
    }

    /**
     * Passes mMileage, which is 0 until saveMileage or saveMileageAndVin sets it.
     */
    public void handleOnButtonNextClick() {
        mView.closeScreen(mMileage);
    }
}
