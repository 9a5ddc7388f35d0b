/*
 * Calls that a fragment in this flow makes into its host activity. They open the summary or a
 * chooser, confirm, report a chooser result or a cleared set of picks, and set the toolbar title
 * by resource id or text.
 */
package com.melritix.mytts.features.newcarshowcase.additionaloptions.additionaloptionshost;

import com.melritix.mytts.models.NewAdditionalOptions;

public interface AdditionalOptionsHostCallback {
    void openAdditionalOptionsScreen(NewAdditionalOptions selectedAdditionalOptions);

    void openBodyTypeChooser();

    void openCountryChooser();

    void openGearBoxChooser();

    void openDriveTypeChooser();

    void openEngineTypeChooser();

    void closeScreen();

    void onResultOk(NewAdditionalOptions selectedAdditionalOptions);

    void clearAdditionalOptions(NewAdditionalOptions selectedAdditionalOptions);

    void setupToolbar(int title);

    void setupToolbar(CharSequence title);
}
