/*
 * Keeps the screen's AdditionalOptions selection and turns it into display text. The click
 * handlers map to view navigation calls. saveSelectedScreenData stores the object and renders it,
 * and it must run before handleOnCancelClick, which uses the stored object. Cancel clears each of
 * the five lists on that same object, renders it again so every label receives null, and then
 * hands the object to the view. Rendering treats each category on its own: it joins the names with
 * ", ", or sends null when the list is empty.
 */
package com.melritix.mytts.features.carshowcase.additionaloptions;

import com.melritix.mytts.models.AdditionalOptions;
import com.melritix.mytts.models.AdditionalOptionsBodyType;
import com.melritix.mytts.models.AdditionalOptionsDriveType;
import com.melritix.mytts.models.AdditionalOptionsEngineType;
import com.melritix.mytts.models.AdditionalOptionsGearBoxType;

public class AdditionalOptionsPresenter {

    private AdditionalOptionsView mView;
    /**
     * The same object the fragment took from its arguments. Cancel changes it in place instead of
     * replacing it.
     */
    private AdditionalOptions mSelectedAdditionalOptions;

    public AdditionalOptionsPresenter(AdditionalOptionsView view) {
        mView = view;
    }

    public void handleOnBodyTypeClick() {
        mView.openBodyTypeChooserScreen();
    }

    public void handleOnCountryClick() {
        mView.openCountryChooserScreen();
    }

    public void handleOnGearBoxClick() {
        mView.openGearBoxChooserScreen();
    }

    public void handleOnDriveTypeClick() {
        mView.openDriveTypeChooserScreen();
    }

    public void handleOnEngineTypeClick() {
        mView.openEngineTypeChooserScreen();
    }

    /**
     * OK only asks the view to close; the presenter passes no selection with it.
     */
    public void handleOnOkClick() {
        mView.closeScreen();
    }

    /**
     * The order matters: clear first, then render the now-empty lists (all five setters get null),
     * and only then pass the emptied object up to the host.
     */
    public void handleOnCancelClick() {
        clearEachSelectedAdditionalOptions();
        setScreenData(mSelectedAdditionalOptions);
        mView.clearAdditionalOptions(mSelectedAdditionalOptions);
    }

    /**
     * Calls clear() on each of the five lists the getters return, so the stored object itself ends
     * up empty.
     */
    private void clearEachSelectedAdditionalOptions() {
        mSelectedAdditionalOptions.getBodyType().clear();
        mSelectedAdditionalOptions.getCountry().clear();
        mSelectedAdditionalOptions.getGearBox().clear();
        mSelectedAdditionalOptions.getDriveType().clear();
        mSelectedAdditionalOptions.getEngineType().clear();
    }

    /**
     * Entry point from the fragment's readExtras; it must run before any cancel, because the other
     * methods read mSelectedAdditionalOptions.
     */
    public void saveSelectedScreenData(AdditionalOptions selectedAdditionalOptions) {
        mSelectedAdditionalOptions = selectedAdditionalOptions;
        setScreenData(mSelectedAdditionalOptions);
    }

    /**
     * Builds one comma-separated label per category. For example, body types named "Sedan" and
     * "Coupe": at i=0 the builder becomes "Sedan", and at i=1 ", Coupe" is appended, giving
     * "Sedan, Coupe". A single entry gives just its name, and an empty list sends null.
     */
    public void setScreenData(AdditionalOptions selectedAdditionalOptions) {
        if (!selectedAdditionalOptions.getBodyType().isEmpty()) {
            StringBuilder bodyTypeName = new StringBuilder();
            for (int i = 0; i < selectedAdditionalOptions.getBodyType().size(); i++) {
                if (i == 0) {
                    // The empty builder made above is replaced at i=0, so the text never starts
                    // with a separator.
                    bodyTypeName = new StringBuilder(selectedAdditionalOptions.getBodyType().get(i).getName());
                } else {
                    bodyTypeName.append(", ").append(selectedAdditionalOptions.getBodyType().get(i).getName());
                }
            }
            mView.setBodyTypeNames(bodyTypeName);
        } else {
            mView.setBodyTypeNames(null);
        }

        if (!selectedAdditionalOptions.getCountry().isEmpty()) {
            StringBuilder country = new StringBuilder();
            for (int i = 0; i < selectedAdditionalOptions.getCountry().size(); i++) {
                if (i == 0) {
                    // Country entries are used as they are, with no getName() call, unlike the
                    // other four categories.
                    country = new StringBuilder(selectedAdditionalOptions.getCountry().get(i));
                } else {
                    country.append(", ").append(selectedAdditionalOptions.getCountry().get(i));
                }
            }
            mView.setCountryNames(country);
        } else {
            mView.setCountryNames(null);
        }

        // Gearbox, drive type and engine type below follow the same join-or-null pattern.
        if (!selectedAdditionalOptions.getGearBox().isEmpty()) {
            StringBuilder gearBoxName = new StringBuilder();
            for (int i = 0; i < selectedAdditionalOptions.getGearBox().size(); i++) {
                if (i == 0) {
                    gearBoxName = new StringBuilder(selectedAdditionalOptions.getGearBox().get(i).getName());
                } else {
                    gearBoxName.append(", ").append(selectedAdditionalOptions.getGearBox().get(i).getName());
                }
            }
            mView.setGearBoxNames(gearBoxName);
        } else {
            mView.setGearBoxNames(null);
        }

        if (!selectedAdditionalOptions.getDriveType().isEmpty()) {
            StringBuilder driveTypeName = new StringBuilder();
            for (int i = 0; i < selectedAdditionalOptions.getDriveType().size(); i++) {
                if (i == 0) {
                    driveTypeName = new StringBuilder(selectedAdditionalOptions.getDriveType().get(i).getName());
                } else {
                    driveTypeName.append(", ").append(selectedAdditionalOptions.getDriveType().get(i).getName());
                }
            }
            mView.setDriveTypeNames(driveTypeName);
        } else {
            mView.setDriveTypeNames(null);
        }

        if (!selectedAdditionalOptions.getEngineType().isEmpty()) {
            StringBuilder engineTypeName = new StringBuilder();
            for (int i = 0; i < selectedAdditionalOptions.getEngineType().size(); i++) {
                if (i == 0) {
                    engineTypeName = new StringBuilder(selectedAdditionalOptions.getEngineType().get(i).getName());
                } else {
                    engineTypeName.append(", ").append(selectedAdditionalOptions.getEngineType().get(i).getName());
                }
            }
            mView.setEngineTypeNames(engineTypeName);
        } else {
            mView.setEngineTypeNames(null);
        }
    }
}
