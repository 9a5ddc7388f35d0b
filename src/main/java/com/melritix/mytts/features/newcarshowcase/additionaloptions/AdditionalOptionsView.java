/*
 * Callbacks that the presenter drives: five navigation requests and confirm, plus cancel carrying
 * the emptied picks. Five text setters receive a comma-joined list, or null when a group has no
 * picks.
 */
package com.melritix.mytts.features.newcarshowcase.additionaloptions;

import com.melritix.mytts.models.NewAdditionalOptions;

public interface AdditionalOptionsView {
    void openBodyTypeChooserScreen();

    void openCountryChooserScreen();

    void openGearBoxChooserScreen();

    void openDriveTypeChooserScreen();

    void openEngineTypeChooserScreen();

    void closeScreen();

    void clearAdditionalOptions(NewAdditionalOptions selectedAdditionalOptions);

    void setBodyTypeNames(StringBuilder name);

    void setCountryNames(StringBuilder name);

    void setGearBoxNames(StringBuilder name);

    void setDriveTypeNames(StringBuilder name);

    void setEngineTypeNames(StringBuilder name);
}
