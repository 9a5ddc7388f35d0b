/*
 * Actions that MileageChooserPresenter can ask the mileage dialog to perform.
 */
package com.melritix.mytts.features.carshowcase.mileagechooser;

public interface MileageChooserView {

    void closeViewWithResult();

    void setCancelMileage();

    void setCurrentMileage();
}
