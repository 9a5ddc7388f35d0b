/*
 * Validates a VIN for the first add-car step. When it passes, asks the cars repository about that
 * VIN before the flow goes on. Validation alone only sets the field's error or normal state;
 * handleNextButtonClick is the path that stores the VIN and starts the network check. The
 * response's oneC value decides between redirectWithResult and showNextStep.
 */
package com.melritix.mytts.features.addcar.stepfirst;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.models.api.request.AddCarRequestBody;
import com.melritix.mytts.models.api.response.CheckAutoByVinResponse;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.utils.ValidationUtils;
import com.melritix.mytts.utils.rx.RxDecor;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;

public class AddCarStepFirstPresenter {

    private final AddCarStepFirstView mView;
    private final LifecycleHandler mLifecycleHandler;
    private final ErrorView mErrorView;

    private AddCarRequestBody mAddCarRequestBody = new AddCarRequestBody();
    private CheckAutoByVinResponse mCheckAutoByVinResponse = new CheckAutoByVinResponse();

    public AddCarStepFirstPresenter(AddCarStepFirstView addCarStepFirstView, LifecycleHandler lifecycleHandler, ErrorView errorView) {
        this.mView = addCarStepFirstView;
        this.mErrorView = errorView;
        this.mLifecycleHandler = lifecycleHandler;
    }

    public void handleNextButtonClick(String vin) {
        if (validateCarVin(vin)) {
            // The VIN is stored only after it passes validation, so the body handed on never
            // carries a rejected value.
            mAddCarRequestBody.setVehicleIdentificationNumber(vin);
            checkAutoByVin(vin);
        }
    }

    public boolean validateCarVin(String vin) {
        // Empty input is checked first so it gets its own message instead of the general
        // invalid-VIN one. The error is cleared only for a valid VIN.
        if (vin.isEmpty()) {
            mView.setAutoVinErrorState(R.string.add_car_error_empty_vin);
            return false;
        } else {
            if (!ValidationUtils.isVehicleIdentificationNumber(vin)) {
                mView.setAutoVinErrorState(R.string.add_car_error_invalid_vin);
                return false;
            } else {
                mView.setAutoVinNormalState();
                return true;
            }
        }
    }

    public void checkAutoByVin(String vin) {
        RepositoryProvider.provideCarsRepository()
                .checkAutoByVin(vin)
                .compose(RxDecor.loading(mView))
                .compose(mLifecycleHandler.reload(R.id.add_car))
                .subscribe(checkAutoByVinResponse -> {
                    // A oneC of 1 ends the flow through the activity. Any other value advances
                    // with the body, whose only field set in this class is the VIN.
                    if (checkAutoByVinResponse.getOneC() == 1) {
                        mView.redirectWithResult();
                    } else {
                        mView.showNextStep(mAddCarRequestBody);
                    }
                }, RxDecor.error(mErrorView));
    }

}
