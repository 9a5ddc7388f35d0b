/*
 * Gives child fragments a way to set the host toolbar title, move between the sign-up screens and
 * close the flow.
 */
package com.melritix.mytts.features.bonusprogramm;

import com.melritix.mytts.models.PersonalInformation;

public interface BonusProgrammHostCallback {

    void setupToolbar(CharSequence title);

    void openPersonalInfoScreen();

    void openCityChooserScreen(PersonalInformation personalInformation);

    void onCityChoosen(PersonalInformation personalInformation);

    void closePersonalInfoScreen();
}
