/*
 * Holds the drive-type screen data, the full options and the shared selected options, and turns
 * button events into view calls. Both save methods must run before dispatchCreate, which reads the
 * options to build the list.
 */
package com.melritix.mytts.features.carshowcase.additionaloptions.drivetypechooser;

import com.melritix.mytts.models.AdditionalOptions;

public class DriveTypeChooserPresenter {

    private DriveTypeChooserView mView;
    private AdditionalOptions mAdditionalOptions;
    private AdditionalOptions mSelectedAdditionalOptions;

    public DriveTypeChooserPresenter(DriveTypeChooserView view) {
        this.mView = view;
    }

    public void saveScreenData(AdditionalOptions additionalOptions) {
        this.mAdditionalOptions = additionalOptions;
    }

    public void saveSelectedScreenData(AdditionalOptions selectedAdditionalOptions) {
        this.mSelectedAdditionalOptions = selectedAdditionalOptions;
    }

    public void dispatchCreate() {
        // Passes the whole drive-type list. The selection object goes along with it, so the
        // adapter can change it directly.
        mView.setAdapter(mAdditionalOptions.getDriveType(), mSelectedAdditionalOptions);
    }

    public void onClickCancel() {
        // Cancel only clears the selection through the view and does not close the screen.
        mView.clearSelectedDriveTypes();
    }

    public void onClickOk() {
        // OK returns the same selected options object that the adapter has been changing.
        mView.closeScreen(mSelectedAdditionalOptions);
    }

}
