/*
 * Lets the user info fragment ask its host to open level info for a given card level.
 */
package com.melritix.mytts.features.bonususerinfo;

public interface BonusUserInfoHostCallback {

    void openBonusLevelInfoScreen(int levelCard);

}
