/*
 * Validates VIN text for the first step and tells the view which field state to show. Only a VIN
 * that passes both checks moves the flow on through showNextStep. dispatchCreate stores the
 * general appraisal model.
 */
package com.melritix.mytts.features.appraisal.byvin;

import com.melritix.mytts.R;
import com.melritix.mytts.models.AppraisalGeneralModel;
import com.melritix.mytts.utils.ValidationUtils;

public class AppraisalByVinFirstStepPresenter {

    private final AppraisalByVinFirstStepView mView;

    private AppraisalGeneralModel mGeneralModel;

    public AppraisalByVinFirstStepPresenter(AppraisalByVinFirstStepView view) {
        mView = view;
    }

    public void handleNextButtonClick(String vin) {
        boolean isVinValid = validateCarVin(vin);

        if (isVinValid) {
            mView.showNextStep(vin);
        }
    }

    /**
     * Empty text is checked first so it gets its own message. For example, "" sets the empty-VIN
     * error and returns false, and a non-empty string that fails ValidationUtils sets the
     * invalid-VIN error.
     */
    public boolean validateCarVin(String vin) {
        if (vin.isEmpty()) {
            mView.setAutoVinErrorState(R.string.add_car_error_empty_vin);
            return false;
        }
        if (!ValidationUtils.isVehicleIdentificationNumber(vin)) {
            mView.setAutoVinErrorState(R.string.add_car_error_invalid_vin);
            return false;
        }
        mView.setAutoVinNormalState();
        return true;
    }

    public void dispatchCreate(AppraisalGeneralModel generalModel) {
        mGeneralModel = generalModel;
    }
}
