/*
 * Methods the activity hosting these fragments must implement. The fragment checks for them in
 * onAttach and sends navigation, closing, clearing and toolbar titles through them.
 */
package com.melritix.mytts.features.carshowcase.additionaloptions.additionaloptionshost;

import com.melritix.mytts.models.AdditionalOptions;

public interface AdditionalOptionsHostCallback {

    void openAdditionalOptionsScreen(AdditionalOptions selectedAdditionalOptions);

    void openBodyTypeChooser();

    void openCountryChooser();

    void openGearBoxChooser();

    void openDriveTypeChooser();

    void openEngineTypeChooser();

    void closeScreen();

    /**
     * The host activity reopens the main screen with the selection a chooser returns.
     */
    void onResultOk(AdditionalOptions selectedAdditionalOptions);

    void clearAdditionalOptions(AdditionalOptions selectedAdditionalOptions);

    void setupToolbar(int titleRes);

    void setupToolbar(CharSequence title);
}
