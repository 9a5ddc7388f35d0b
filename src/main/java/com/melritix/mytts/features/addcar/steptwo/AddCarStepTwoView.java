/*
 * Callbacks the step-two presenter uses to show or clear plate and mileage errors by string
 * resource id, and to advance with a request body.
 */
package com.melritix.mytts.features.addcar.steptwo;

import com.melritix.mytts.models.api.request.AddCarRequestBody;

/**
 * Interface for abstraction layout interaction
 */
public interface AddCarStepTwoView {

    void setAutoNumberErrorState(int errorId);

    void setAutoNumberNormalState();

    void setAutoMileageErrorState(int errorId);

    void setAutoMileageNormalState();

    void showNextStep(AddCarRequestBody addCarRequestBody);
}
