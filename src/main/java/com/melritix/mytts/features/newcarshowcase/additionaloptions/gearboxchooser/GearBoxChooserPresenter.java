/*
 * Holds the full option set and the selection, and maps view events to view calls. dispatchCreate
 * lists the full set's gear boxes. OK closes with the same selection object the adapter mutates,
 * and Cancel asks the view to clear it.
 */
package com.melritix.mytts.features.newcarshowcase.additionaloptions.gearboxchooser;

import com.melritix.mytts.models.NewAdditionalOptions;

public class GearBoxChooserPresenter {

    private GearBoxChooserView mView;
    private NewAdditionalOptions mAdditionalOptions;
    private NewAdditionalOptions mSelectedAdditionalOptions;

    public GearBoxChooserPresenter(GearBoxChooserView view) {
        mView = view;
    }

    public void dispatchCreate() {
        mView.setAdapter(mAdditionalOptions.getGearBox(), mSelectedAdditionalOptions);
    }

    public void onClickCancel() {
        mView.clearSelectedGearBoxes();
    }

    public void onClickOk() {
        mView.closeScreen(mSelectedAdditionalOptions);
    }

    public void saveScreenData(NewAdditionalOptions additionalOptions) {
        mAdditionalOptions = additionalOptions;
    }

    public void saveSelectedScreenData(NewAdditionalOptions selectedAdditionalOptions) {
        mSelectedAdditionalOptions = selectedAdditionalOptions;
    }
}
