/*
 * Holds the cars handed to the home screen and the shared appraisal model, decides whether the
 * garage option is shown, and resets the model before any of the three appraisal paths starts.
 */
package com.melritix.mytts.features.appraisal.home;

import com.melritix.mytts.models.AppraisalBrand;
import com.melritix.mytts.models.AppraisalGeneralModel;
import com.melritix.mytts.models.AppraisalGeneration;
import com.melritix.mytts.models.AppraisalModel;
import com.melritix.mytts.models.AppraisalYear;
import com.melritix.mytts.models.Car;
import com.melritix.mytts.models.appraisal.city.AppraisalCity;

import java.util.List;

public class AppraisalHomePresenter {

    private AppraisalHomeView mView;

    private AppraisalGeneralModel mGeneralModel;
    private List<Car> mCars;
    private int mChosenCarPosition = -1;

    public AppraisalHomePresenter(AppraisalHomeView view) {
        mView = view;
    }

    public void dispatchCreate(AppraisalGeneralModel generalModel) {
        mGeneralModel = generalModel;
        // Shows the garage card when the list has entries or a position was saved. For example, an
        // empty list with position 0 shows it, but a null list with -1 does not.
        if ((mCars != null && !mCars.isEmpty()) || mChosenCarPosition != -1) {
            mView.showAppraisalByGarageButton();
        }
    }

    public void handleOnAppraisalByGarageClick() {
        // Needs dispatchCreate to have stored the model first, since the reset calls setters on
        // it.
        clearChosenParams(mGeneralModel);

        mView.handleOnAppraisalByGarageClick();
    }

    public void handleOnAppraisalByVinClick() {
        clearChosenParams(mGeneralModel);

        mView.handleOnAppraisalByVinClick();
    }

    public void handleOnAppraisalByParamsClick() {
        clearChosenParams(mGeneralModel);

        mView.handleOnAppraisalByParamsClick();
    }

    /**
     * Puts a fresh empty object in each choice instead of null and marks mileage unset with -1, so
     * a new appraisal carries nothing over from the last one.
     */
    private void clearChosenParams(AppraisalGeneralModel generalModel) {
        generalModel.setAppraisalBrand(new AppraisalBrand());
        generalModel.setAppraisalModel(new AppraisalModel());
        generalModel.setAppraisalYear(new AppraisalYear());
        generalModel.setAppraisalGeneration(new AppraisalGeneration());
        generalModel.setChosenCar(new Car());
        generalModel.setCity(new AppraisalCity());
        generalModel.setTypedVin(null);
        generalModel.setMileage(-1);

    }

    public void saveScreenData(List<Car> carList, int chosenCarPosition) {
        mCars = carList;
        mChosenCarPosition = chosenCarPosition;
    }
}
