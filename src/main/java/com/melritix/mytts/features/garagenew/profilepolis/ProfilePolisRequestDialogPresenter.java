/*
 * Sends one policy request for a car and routes the outcome back to ProfilePolisRequestDialogView.
 * The car uid, request type and subdivision uid are fixed at construction. dispatchCreate only
 * sets the description, and sendRequest does the call, whether it comes from the accept button or
 * from a network-stub retry.
 */
package com.melritix.mytts.features.garagenew.profilepolis;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorClickListener;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;
import com.melritix.mytts.utils.rx.RxDecor;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Arrays;

public class ProfilePolisRequestDialogPresenter implements NetworkConnectionErrorClickListener {

    private final ProfilePolisRequestDialogView mView;
    private final LifecycleHandler mLifecycleHandler;
    private final ErrorView mErrorView;
    private final NetworkConnectionErrorView mConnectionErrorView;
    private final String mSubdivisionUid;

    private final String mAutoUid;
    private int mProlongationType;
    private String mDescription;

    public ProfilePolisRequestDialogPresenter(ProfilePolisRequestDialogView mView, LifecycleHandler mLifecycleHandler, ErrorView mErrorView,
                                              NetworkConnectionErrorView mConnectionErrorView, String mAutoUid,
                                              int mProlongationType, String mSubdivisionUid
                                              ) {
        this.mView = mView;
        this.mLifecycleHandler = mLifecycleHandler;
        this.mErrorView = mErrorView;
        this.mConnectionErrorView = mConnectionErrorView;
        this.mAutoUid = mAutoUid;
        this.mProlongationType = mProlongationType;
        this.mSubdivisionUid = mSubdivisionUid;
    }

    @Override
    public void onRepeatClicked() {
        // A retry repeats the identical request with the same uid, type and subdivision.
        sendRequest();
    }

    public void dispatchCreate() {
        // The view shows its extension text only for type 1.
        mView.showDescription(mProlongationType);
    }

    public void sendRequest() {
        // The chain shows the connection stub on network failure and the TTS loader while the call
        // runs. It is keyed by send_polis_request in the lifecycle handler.
        RepositoryProvider.provideCarsRepository()
                .sentOkisRequest(mAutoUid, mProlongationType, mSubdivisionUid)
                .compose(RxDecor.networkConnectionErrorStub(mConnectionErrorView))
                .compose(RxDecor.ttsLoader(mView))
                .compose(mLifecycleHandler.reload(R.id.send_polis_request))
                .subscribe(body -> mView.showSuccessStub(), e -> {
                    // These three classes count as connectivity failures and get the retryable
                    // network stub. The match is on the exact class, so a subclass of one of them
                    // falls through to the generic error stub.
                    if (Arrays.asList(UnknownHostException.class, SocketTimeoutException.class, ConnectException.class)
                            .contains(e.getClass())) {
                        mView.showNetworkErrorStub();
                    } else {
                        mView.showErrorStub();
                    }
                });
    }
    
}
