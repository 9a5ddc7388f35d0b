/*
 * Keeps the picks object for the screen and turns each of its five lists into comma-separated text
 * for the view. The click handlers only forward to navigation methods on AdditionalOptionsView.
 * saveSelectedScreenData must run first, because it is the only setter of the stored object that
 * cancel works on. Cancel empties the lists in place, repaints the view and hands the same emptied
 * object to the view for the host.
 */
package com.melritix.mytts.features.newcarshowcase.additionaloptions;

import com.melritix.mytts.models.NewAdditionalOptions;

public class AdditionalOptionsPresenter {
    private AdditionalOptionsView mView;
    /**
     * Set only by saveSelectedScreenData and changed in place by cancel, so any other holder of
     * the same object sees the cleared lists.
     */
    private NewAdditionalOptions mSelectedAdditionalOptions;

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
     * Confirm passes no picks, so what is returned is left to the host side.
     */
    public void handleOnOkClick() {
        mView.closeScreen();
    }

    /**
     * The lists are emptied first, so setScreenData then sends null to all five setters. After
     * that, the emptied object goes to the view.
     */
    public void handleOnCancelClick() {
        clearEachSelectedAdditionalOptions();
        setScreenData(mSelectedAdditionalOptions);
        mView.clearAdditionalOptions(mSelectedAdditionalOptions);
    }

    /**
     * Each list is emptied in place, and the object itself stays the same, now with no group
     * selected.
     */
    private void clearEachSelectedAdditionalOptions() {
        mSelectedAdditionalOptions.getBodyType()
                .clear();
        mSelectedAdditionalOptions.getCountry()
                .clear();
        mSelectedAdditionalOptions.getGearBox()
                .clear();
        mSelectedAdditionalOptions.getDriveType()
                .clear();
        mSelectedAdditionalOptions.getEngineType()
                .clear();
    }

    /**
     * Stores the object and paints it at once. The fragment calls this while creating its view.
     */
    public void saveSelectedScreenData(NewAdditionalOptions selectedAdditionalOptions) {
        mSelectedAdditionalOptions = selectedAdditionalOptions;
        setScreenData(selectedAdditionalOptions);
    }

    /**
     * Runs five blocks of the same shape, one per group. A non-empty list becomes one
     * StringBuilder joined with ", ", and an empty list sends null. Body type and gear box entries
     * contribute getName(), while country, drive type and engine type entries are appended as they
     * are. For example, body types named Sedan and Coupe give "Sedan, Coupe", and a single country
     * gives just that entry with no separator.
     */
    public void setScreenData(NewAdditionalOptions selectedAdditionalOptions) {
        // set Body type TextView
        if (!selectedAdditionalOptions.getBodyType()
                .isEmpty()) {
            StringBuilder bodyTypeStringBuilder = new StringBuilder();
            for (int i = 0; i < selectedAdditionalOptions.getBodyType()
                    .size(); i++) {
                // The first entry starts the builder so that no leading separator is written.
                // Every later entry gets ", " before it.
                if (i == 0) {
                    bodyTypeStringBuilder =
                            new StringBuilder(selectedAdditionalOptions.getBodyType()
                                    .get(i)
                                    .getName());
                } else {
                    bodyTypeStringBuilder.append(", ")
                            .append(selectedAdditionalOptions.getBodyType()
                                    .get(i)
                                    .getName());
                }
            }
            mView.setBodyTypeNames(bodyTypeStringBuilder);
        } else {
            // Null, rather than an empty builder, tells the view that the group is empty.
            mView.setBodyTypeNames(null);
        }
        // set Country TextView
        if (!selectedAdditionalOptions.getCountry()
                .isEmpty()) {
            StringBuilder countryNamesStringBuilder = new StringBuilder();
            for (int i = 0; i < selectedAdditionalOptions.getCountry()
                    .size(); i++) {
                if (i == 0) {
                    countryNamesStringBuilder =
                            new StringBuilder(selectedAdditionalOptions.getCountry()
                                    .get(i));
                } else {
                    countryNamesStringBuilder.append(", ")
                            .append(selectedAdditionalOptions.getCountry()
                                    .get(i));
                }
            }
            mView.setCountryNames(countryNamesStringBuilder);
        } else {
            mView.setCountryNames(null);
        }
        // set Gear Box TextView
        if (!selectedAdditionalOptions.getGearBox()
                .isEmpty()) {
            StringBuilder gearBoxStringBuilder = new StringBuilder();
            for (int i = 0; i < selectedAdditionalOptions.getGearBox()
                    .size(); i++) {
                if (i == 0) {
                    gearBoxStringBuilder =
                            new StringBuilder(selectedAdditionalOptions.getGearBox()
                                    .get(i)
                                    .getName());
                } else {
                    gearBoxStringBuilder.append(", ")
                            .append(selectedAdditionalOptions.getGearBox()
                                    .get(i)
                                    .getName());
                }
            }
            mView.setGearBoxNames(gearBoxStringBuilder);
        } else {
            mView.setGearBoxNames(null);
        }
        // set Drive Type TextView
        if (!selectedAdditionalOptions.getDriveType()
                .isEmpty()) {
            StringBuilder driveTypeStringBuilder = new StringBuilder();
            for (int i = 0; i < selectedAdditionalOptions.getDriveType()
                    .size(); i++) {
                if (i == 0) {
                    driveTypeStringBuilder =
                            new StringBuilder(selectedAdditionalOptions.getDriveType()
                                    .get(i));
                } else {
                    driveTypeStringBuilder.append(", ")
                            .append(selectedAdditionalOptions.getDriveType()
                                    .get(i));
                }
            }
            mView.setDriveTypeNames(driveTypeStringBuilder);
        } else {
            mView.setDriveTypeNames(null);
        }
        // set Engine TextView
        if (!selectedAdditionalOptions.getEngineType()
                .isEmpty()) {
            StringBuilder engineTypeStringBuilder = new StringBuilder();
            for (int i = 0; i < selectedAdditionalOptions.getEngineType()
                    .size(); i++) {
                if (i == 0) {
                    engineTypeStringBuilder =
                            new StringBuilder(selectedAdditionalOptions.getEngineType()
                                    .get(i));
                } else {
                    engineTypeStringBuilder.append(", ")
                            .append(selectedAdditionalOptions.getEngineType()
                                    .get(i));
                }
            }
            mView.setEngineTypeNames(engineTypeStringBuilder);
        } else {
            mView.setEngineTypeNames(null);
        }
    }
}
