/*
 * Collects the step-one choices in one AddCarRequestBody and keeps them consistent. A new brand or
 * model clears year and equipment, and a new year clears equipment. A value of 0 means not chosen.
 * The equipment chooser and the next step only proceed when brand, model and year are all
 * non-zero.
 */
package com.melritix.mytts.features.addcar.stepone;

import com.melritix.mytts.R;
import com.melritix.mytts.models.api.request.AddCarRequestBody;

public class AddCarStepOnePresenter {

    private final AddCarStepOneView mView;
    private AddCarRequestBody mAddCarRequestBody = new AddCarRequestBody();

    public AddCarStepOnePresenter(AddCarStepOneView view) {
        mView = view;
    }

    public void handleOnCarClick() {
        mView.openCarChoosingScreen();
    }

    public void handleOnModelYearClick() {
        mView.openYearDialog();
    }

    public void handleOnCarEquipmentClick() {
        if (validateCarData()) {
            mView.openEquipmentChoosingScreen(
                    mAddCarRequestBody.getBrandId(),
                    mAddCarRequestBody.getModelId(),
                    mAddCarRequestBody.getYear()
            );
        }
    }

    public void handleOnNextClick() {
        if (validateCarData()) {
            mView.showNextStep(mAddCarRequestBody);
        }
    }

    public void handleCarChoosingResult(long brandId, String brandName, long modelId, String modeName) {
        mView.setCarName(brandName, modeName);
        // Example: if 5/12 is stored, choosing brand 5 and model 12 again keeps year and
        // equipment. Choosing model 13 resets both buttons and sets year and equipment id to 0.
        if (mAddCarRequestBody.getBrandId() != brandId || mAddCarRequestBody.getModelId() != modelId) {
            mView.setModelYearToDefault();
            mView.setEquipmentToDefault();
            mAddCarRequestBody.setYear(0);
            mAddCarRequestBody.setComplectationId(0L);
        }
        mAddCarRequestBody.setBrandId(brandId);
        mAddCarRequestBody.setModelId(modelId);
    }

    public void handleEquipmentChoosingResult(String equipmentId, String equipmentName) {
        mView.setEquipmentName(equipmentName);
        // Long.parseLong throws if the id is null or not a decimal number.
        mAddCarRequestBody.setComplectationId(Long.parseLong(equipmentId));
    }

    public void handleResultModelYear(int modelYear) {
        mView.setModelYear(String.valueOf(modelYear));
        // Picking the same year again keeps the chosen equipment.
        if (mAddCarRequestBody.getYear() != modelYear) {
            mView.setEquipmentToDefault();
            mAddCarRequestBody.setComplectationId(0L);
        }
        mAddCarRequestBody.setYear(modelYear);
    }

    /**
     * Checks brand, then model, then year, and reports only the first one that is 0. Brand and
     * model share one message, and equipment is not checked.
     */
    private boolean validateCarData() {
        if (mAddCarRequestBody.getBrandId() == 0) {
            mView.showError(R.string.add_car_error_brand);
            return false;
        } else if (mAddCarRequestBody.getModelId() == 0) {
            mView.showError(R.string.add_car_error_brand);
            return false;
        } else if (mAddCarRequestBody.getYear() == 0) {
            mView.showError(R.string.add_car_error_year);
            return false;
        }
        return true;
    }
}
