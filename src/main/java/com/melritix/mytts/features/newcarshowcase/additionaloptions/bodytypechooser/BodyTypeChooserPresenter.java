/*
 * Holds the catalogue and the selection for the body-type chooser and routes button actions to the
 * view: OK returns the selection, and Cancel asks the view to clear the checked body types.
 */
package com.melritix.mytts.features.newcarshowcase.additionaloptions.bodytypechooser;

import com.melritix.mytts.models.NewAdditionalOptions;

public class BodyTypeChooserPresenter {

    private NewAdditionalOptions mAdditionalOptions;
    private NewAdditionalOptions mSelectedAdditionalOptions;
    private BodyTypeChooserView mView;

    public BodyTypeChooserPresenter(BodyTypeChooserView view) {
        mView = view;
    }

    /**
     * Requires saveScreenData to have run first, because the catalogue's body-type list feeds the
     * adapter.
     */
    public void dispatchCreate() {
        mView.setAdapter(mAdditionalOptions.getBodyType(), mSelectedAdditionalOptions);
    }

    public void onClickCancel() {
        mView.clearSelectedBodyTypes();
    }

    public void onClickOk() {
        mView.closeScreen(mSelectedAdditionalOptions);
    }

    public void saveScreenData(NewAdditionalOptions additionalOptions) {
        mAdditionalOptions = additionalOptions;
    }

    public void saveSelectedScreenData(NewAdditionalOptions selectedData) {
        mSelectedAdditionalOptions = selectedData;
    }
}
