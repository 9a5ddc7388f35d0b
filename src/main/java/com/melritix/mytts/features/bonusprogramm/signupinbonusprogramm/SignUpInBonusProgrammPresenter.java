/*
 * Presenter for the welcome screen; its single action, handlePersonalInfo, asks the view to open
 * the personal info screen.
 */
package com.melritix.mytts.features.bonusprogramm.signupinbonusprogramm;

import com.melritix.mytts.utils.rx.loader.LifecycleHandler;

public class SignUpInBonusProgrammPresenter {

    private final SignUpInBonusProgrammView mView;
    private final LifecycleHandler mLifecycleHandler;

    public SignUpInBonusProgrammPresenter(SignUpInBonusProgrammView view, LifecycleHandler lifecycleHandler) {
        mView = view;
        mLifecycleHandler = lifecycleHandler;
    }

    public void handlePersonalInfo() {
        mView.openPersonalInfoScreen();
    }
}
