/*
 * Holds the host view and lifecycle handler; on create it asks the view to show the sign-up screen
 * first.
 */
package com.melritix.mytts.features.bonusprogramm;

import com.melritix.mytts.utils.rx.loader.LifecycleHandler;

public class BonusProgrammHostPresenter {

    private final BonusProgrammHostView mView;
    private final LifecycleHandler mLifecycleHandler;

    public BonusProgrammHostPresenter(BonusProgrammHostView view , LifecycleHandler lifecycleHandler){
        mView = view;
        mLifecycleHandler = lifecycleHandler;
    }

    public void dispatchCreate(){
        mView.openSignUpBonusProgrammScreen();
    }
}
