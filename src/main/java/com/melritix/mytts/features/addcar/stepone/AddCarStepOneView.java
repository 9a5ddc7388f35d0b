/*
 * Callbacks the step-one presenter uses to open the choosers and the year dialog, show or reset
 * the chosen values, show an error by string resource and move to the next step.
 */
package com.melritix.mytts.features.addcar.stepone;

import androidx.annotation.StringRes;

import com.melritix.mytts.models.api.request.AddCarRequestBody;

public interface AddCarStepOneView {

    void openCarChoosingScreen();

    void showError(@StringRes int resourceId);

    void showNextStep(AddCarRequestBody addCarRequestBody);

    void setModelYearToDefault();

    void setEquipmentToDefault();

    void openYearDialog();

    void openEquipmentChoosingScreen(long brandId, long modelId, long modelYear);

    void setCarName(String brandName, String modelName);

    void setEquipmentName(String equipmentName);

    void setModelYear(String modelYear);
}
