/*
 * Presenter for the host activity; dispatchCreate, called at the end of onCreate, tells the view
 * to show the bonus user info screen.
 */
package com.melritix.mytts.features.bonususerinfo;

import com.melritix.mytts.utils.rx.loader.LifecycleHandler;

public class BonusUserInfoHostPresenter {

    private final BonusUserInfoHostView mView;

    private final LifecycleHandler mLifecycleHandler;

    public BonusUserInfoHostPresenter(BonusUserInfoHostView view, LifecycleHandler lifecycleHandler) {
        mView = view;
        mLifecycleHandler = lifecycleHandler;
    }

    public void dispatchCreate() {
        mView.openBonusUserInfoScreen();
    }
}
