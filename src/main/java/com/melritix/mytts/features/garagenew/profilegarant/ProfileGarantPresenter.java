/*
 * Keeps the garant screen's view together with a lifecycle handler and the general and network
 * error views, each set once at construction in a final field.
 */
package com.melritix.mytts.features.garagenew.profilegarant;

import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;

public class ProfileGarantPresenter {

    private final ProfileGarantView mView;
    private final LifecycleHandler mLifecycleHandler;
    private final ErrorView mErrorView;
    private final NetworkConnectionErrorView mConnectionErrorView;

    /**
     * Arguments are stored as given with no null checks, so the caller must pass usable objects.
     */
    public ProfileGarantPresenter(ProfileGarantView view,
                                  LifecycleHandler lifecycleHandler,
                                  ErrorView errorView,
                                  NetworkConnectionErrorView connectionErrorView) {
        mView = view;
        mLifecycleHandler = lifecycleHandler;
        mErrorView = errorView;
        mConnectionErrorView = connectionErrorView;
    }



}
