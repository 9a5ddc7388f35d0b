/*
 * Contract the welcome fragment implements so its presenter can ask it to navigate to the personal
 * info screen.
 */
package com.melritix.mytts.features.bonusprogramm.signupinbonusprogramm;

public interface SignUpInBonusProgrammView {

    void openPersonalInfoScreen();
}
