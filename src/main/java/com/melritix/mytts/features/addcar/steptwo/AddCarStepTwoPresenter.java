package com.melritix.mytts.features.addcar.steptwo;

import com.melritix.mytts.R;
import com.melritix.mytts.models.api.request.AddCarRequestBody;
import com.melritix.mytts.utils.ValidationUtils;

/**
 * This class contains the base logic for AddCarStepTwoFragment class.
 */
public class AddCarStepTwoPresenter {

    private final AddCarStepTwoView mView;
    /**
     * One request body is reused, so every successful Next sends the same instance with its fields
     * overwritten.
     */
    private AddCarRequestBody mAddCarRequestBody = new AddCarRequestBody();

    public AddCarStepTwoPresenter(AddCarStepTwoView view) {
        mView = view;
    }

    /**
     * this method handle click on next button and start validation of inputted data
     * @param licensePlate car license plate number
     * @param mileage car mileage
     */
    public void handleNextButtonClick(String licensePlate, String mileage) {
        if (validateLicensePlateNumber(licensePlate) && validateAutoMileage(mileage)) {
            mAddCarRequestBody.setLicensePlate(licensePlate);
            // Relies on isCarMileage having accepted only numeric text, otherwise this throws
            // NumberFormatException.
            mAddCarRequestBody.setMileage(Integer.valueOf(mileage));
            mView.showNextStep(mAddCarRequestBody);
        }
    }

    /**
     * this method validate license plate
     * @param licensePlate text from license plate numer EditText
     * @return true if license plate is Russian, else return false
     */
    public boolean validateLicensePlateNumber(String licensePlate) {
        // Empty input gets its own message, distinct from a malformed plate.
        if (licensePlate.isEmpty()) {
            mView.setAutoNumberErrorState(R.string.add_car_error_empty_license_plate_number);
            return false;
        } else if (!ValidationUtils.isRussianLicensePlate(licensePlate)) {
            mView.setAutoNumberErrorState(R.string.add_car_error_invalid_license_plate_number);
            return false;
        }
        mView.setAutoNumberNormalState();
        return true;
    }

    /**
     * this method validate car mileage
     * @param mileage text from mileage EditText
     * @return true if mileage is correct, else return false
     */
    private boolean validateAutoMileage(String mileage) {
        if (mileage.isEmpty()) {
            mView.setAutoMileageErrorState(R.string.add_car_error_empty_mileage);
            return false;
        } else if (!ValidationUtils.isCarMileage(mileage)) {
            mView.setAutoMileageErrorState(R.string.add_car_error_invalid_mileage);
            return false;
        } else {
            mView.setAutoMileageNormalState();
            return true;
        }
    }
}
