/*
 * Presenter for the add-car screen, holding the view, an error view, a network-error view and a
 * loader lifecycle handler supplied by the fragment. It also serves as the retry listener of the
 * network error stub.
 */
package com.melritix.mytts.features.technicalservicingnew.addcar;

import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorClickListener;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;

public class AddCarPresenter implements NetworkConnectionErrorClickListener {

    private AddCarView mView;
    private ErrorView mErrorView;
    private NetworkConnectionErrorView mNetworkConnectionErrorView;
    private final LifecycleHandler mLifecycleHandler;

    public AddCarPresenter(AddCarView view, LifecycleHandler lifecycleHandler, ErrorView errorView,
                           NetworkConnectionErrorView networkConnectionErrorView) {
        this.mView = view;
        this.mLifecycleHandler = lifecycleHandler;
        this.mErrorView = errorView;
        this.mNetworkConnectionErrorView = networkConnectionErrorView;
    }

    public void addCarIn1C(String vin) {

    }

    @Override
    public void onRepeatClicked() {
        // Retrying only removes the stub; no request is repeated from here.
        mView.hideNetworkErrorStub();
    }
}
