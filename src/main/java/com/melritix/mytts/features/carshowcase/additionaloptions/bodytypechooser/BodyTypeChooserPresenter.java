/*
 * Holds the catalog and selection the fragment supplies, hands the body-type list and selection to
 * the view on create, and maps OK to closing with the selection and Cancel to clearing it.
 */
package com.melritix.mytts.features.carshowcase.additionaloptions.bodytypechooser;

import com.melritix.mytts.models.AdditionalOptions;

public class BodyTypeChooserPresenter {

    private AdditionalOptions mSelectedAdditionalOptions;
    private BodyTypeChooserView mView;
    private AdditionalOptions mAdditionalOptions;

    public BodyTypeChooserPresenter(BodyTypeChooserView view) {
        mView = view;
    }

    /**
     * saveScreenData must have run first; mAdditionalOptions is dereferenced here.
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

    public void saveSelectedScreenData(AdditionalOptions selectedAdditionalOptions) {
        mSelectedAdditionalOptions = selectedAdditionalOptions;
    }

    public void saveScreenData(AdditionalOptions additionalOptions) {
        mAdditionalOptions = additionalOptions;
    }
}
