/*
 * The contract the presenter drives: five chooser navigations, closing, passing a cleared
 * selection up, and five setters that receive comma-joined names, or null when a category is
 * empty.
 */
package com.melritix.mytts.features.carshowcase.additionaloptions;

import com.melritix.mytts.models.AdditionalOptions;

public interface AdditionalOptionsView {

    void openBodyTypeChooserScreen();

    void openCountryChooserScreen();

    void openGearBoxChooserScreen();

    void openDriveTypeChooserScreen();

    void openEngineTypeChooserScreen();

    void closeScreen();

    /**
     * Receives the selection after every list in it has been emptied.
     */
    void clearAdditionalOptions(AdditionalOptions additionalOptions);

    void setBodyTypeNames(StringBuilder name);

    void setCountryNames(StringBuilder name);

    void setGearBoxNames(StringBuilder name);

    void setDriveTypeNames(StringBuilder name);

    void setEngineTypeNames(StringBuilder name);

}
