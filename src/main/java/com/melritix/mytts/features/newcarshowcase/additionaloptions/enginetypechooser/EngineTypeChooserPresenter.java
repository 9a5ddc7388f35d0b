/*
 * Keeps the full option set and the current selection, and turns view events into view calls.
 * dispatchCreate builds the list from the full set's engine types. OK returns the same selection
 * object the adapter edits, and Cancel asks the view to empty it.
 */
package com.melritix.mytts.features.newcarshowcase.additionaloptions.enginetypechooser;

import com.melritix.mytts.models.NewAdditionalOptions;

public class EngineTypeChooserPresenter {

    private EngineTypeChooserView mView;
    private NewAdditionalOptions mAdditionalOptions;
    private NewAdditionalOptions mSelectedAdditionalOptions;

    public EngineTypeChooserPresenter(EngineTypeChooserView view) {
        mView = view;
    }

    public void dispatchCreate() {
        mView.setAdapter(mAdditionalOptions.getEngineType(), mSelectedAdditionalOptions);
    }

    public void onClickCancel() {
        mView.clearSelectedEngineTypes();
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
