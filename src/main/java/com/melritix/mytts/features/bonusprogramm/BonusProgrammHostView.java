/*
 * Contract through which the host presenter opens the first screen.
 */
package com.melritix.mytts.features.bonusprogramm;

public interface BonusProgrammHostView {

    void openSignUpBonusProgrammScreen();

}
