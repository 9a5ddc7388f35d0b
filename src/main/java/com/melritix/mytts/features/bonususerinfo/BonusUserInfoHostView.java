/*
 * Contract through which the host presenter asks the activity to show the bonus user info
 * fragment.
 */
package com.melritix.mytts.features.bonususerinfo;

public interface BonusUserInfoHostView {

    void openBonusUserInfoScreen();
}
