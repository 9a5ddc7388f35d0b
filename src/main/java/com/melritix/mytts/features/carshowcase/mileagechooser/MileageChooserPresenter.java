/*
 * Forwards the cancel and confirm button actions to the MileageChooserView, with no logic of its
 * own.
 */
package com.melritix.mytts.features.carshowcase.mileagechooser;

public class MileageChooserPresenter {

    private final MileageChooserView mView;

    public MileageChooserPresenter(MileageChooserView view) {
        mView = view;
    }

    public void handleCancelMileage () {
        mView.setCancelMileage();
    }

    public void handleChooseMileage() {
        mView.setCurrentMileage();

    }
}
