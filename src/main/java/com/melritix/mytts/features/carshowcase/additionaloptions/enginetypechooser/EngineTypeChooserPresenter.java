/*
 * Keeps the full and selected AdditionalOptions for the engine-type screen and turns view events
 * into view calls. Both save methods must run before dispatchCreate, which takes the engine-type
 * list from the full options and passes the selected object through unchanged. OK returns that
 * same object, so the adapter's edits come back with it.
 */
package com.melritix.mytts.features.carshowcase.additionaloptions.enginetypechooser;

import com.melritix.mytts.models.AdditionalOptions;

public class EngineTypeChooserPresenter {

    private EngineTypeChooserView mView;
    private AdditionalOptions mAdditionalOptions;
    private AdditionalOptions mSelectedAdditionalOptions;

    public EngineTypeChooserPresenter(EngineTypeChooserView view) {
        this.mView = view;
    }

    public void saveScreenData(AdditionalOptions additionalOptions) {
        this.mAdditionalOptions = additionalOptions;
    }

    public void saveSelectedScreenData(AdditionalOptions selectedAdditionalOptions){
        this.mSelectedAdditionalOptions = selectedAdditionalOptions;
    }

    public void dispatchCreate() {
        mView.setAdapter(mAdditionalOptions.getEngineType(), mSelectedAdditionalOptions);
    }

    public void onClickOk() {
        mView.closeScreen(mSelectedAdditionalOptions);
    }

    public void onClickCancel() {
        mView.clearSelectedEngineTypes();
    }
}
