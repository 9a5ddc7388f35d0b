/*
 * Holds the full and the selected drive-type options and turns setup, OK and Cancel into view
 * calls. saveScreenData must come before dispatchCreate, which reads the full drive-type list. OK
 * passes on the same selection object the adapter edits.
 */
package com.melritix.mytts.features.newcarshowcase.additionaloptions.drivetypechooser;

import com.melritix.mytts.models.NewAdditionalOptions;

public class DriveTypeChooserPresenter {

    private NewAdditionalOptions mAdditionalOptions;
    private NewAdditionalOptions mSelectedAdditionalOptions;
    private DriveTypeChooserView mView;

    public DriveTypeChooserPresenter(DriveTypeChooserView view) {
        mView = view;
    }

    public void saveScreenData(NewAdditionalOptions data) {
        mAdditionalOptions = data;
    }

    public void saveSelectedScreenData(NewAdditionalOptions data) {
        mSelectedAdditionalOptions = data;
    }

    public void dispatchCreate() {
        mView.setAdapter(mAdditionalOptions.getDriveType(), mSelectedAdditionalOptions);
    }

    public void onClickCancel() {
        mView.clearSelectedDriveTypes();
    }

    public void onClickOk () {
        mView.closeScreen(mSelectedAdditionalOptions);
    }
}
