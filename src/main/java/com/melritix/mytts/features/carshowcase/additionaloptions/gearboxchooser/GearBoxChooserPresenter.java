/*
 * Keeps the full and selected AdditionalOptions for the gearbox screen and turns view events into
 * view calls. Both save methods must run before dispatchCreate, which takes the gearbox list from
 * the full options and passes the selected object through as is. OK returns that same object, so
 * the adapter's toggles come back with it.
 */
package com.melritix.mytts.features.carshowcase.additionaloptions.gearboxchooser;

import com.melritix.mytts.models.AdditionalOptions;

public class GearBoxChooserPresenter {

    private GearBoxChooserView mView;
    private AdditionalOptions mAdditionalOptions;
    private AdditionalOptions mSelectedAdditionalOptions;

    public GearBoxChooserPresenter(GearBoxChooserView view) {
        this.mView = view;
    }

    public void saveScreenData(AdditionalOptions additionalOptions) {
        this.mAdditionalOptions = additionalOptions;
    }

    public void saveSelectedScreenData(AdditionalOptions selectedAdditionalOptions){
        this.mSelectedAdditionalOptions = selectedAdditionalOptions;
    }

    public void dispatchCreate() {
        mView.setAdapter(mAdditionalOptions.getGearBox(),mSelectedAdditionalOptions);
    }

    public void onClickOk() {
        mView.closeScreen(mSelectedAdditionalOptions);
    }

    public void onClickCancel() {
        mView.clearSelectedGearBoxes();
    }
}
