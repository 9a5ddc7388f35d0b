/*
 * Sends the carfin credit request held for the dialog and tells CarfinRequestDialogView which
 * result to show. The fragment calls saveRequestData from onViewCreated and sendCreditCarfin when
 * accept is pressed. onRepeatClicked runs when the network stub's repeat is pressed. Without saved
 * data, a send ends at the error stub.
 */
package com.melritix.mytts.features.carforsale.carforsaledescription;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.models.api.request.CarForSaleSendCarfinRequestNew;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorClickListener;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;
import com.melritix.mytts.utils.rx.RxDecor;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Arrays;

public class CarfinRequestDialogPresenter implements NetworkConnectionErrorClickListener {
    private final CarfinRequestDialogView mView;
    private final LifecycleHandler mLifecycleHandler;
    private final ErrorView mErrorView;
    private final NetworkConnectionErrorView mConnectionErrorView;
    private CarForSaleSendCarfinRequestNew mRequest;
    private boolean isAutoNew;

    public CarfinRequestDialogPresenter(final CarfinRequestDialogView view,
                                        final LifecycleHandler lifecycleHandler,
                                        final ErrorView errorView,
                                        final NetworkConnectionErrorView connectionErrorView) {
        mView = view;
        mLifecycleHandler = lifecycleHandler;
        mErrorView = errorView;
        mConnectionErrorView = connectionErrorView;
    }

    /**
     * Called from the network-error stub. The form is restored before resending, because the send
     * path can show the stub again if the connection fails once more.
     */
    @Override
    public void onRepeatClicked() {
        mView.hideNetworkErrorStub();
        sendCreditCarfin();
    }

    public void sendCreditCarfin() {
        // A null request means saveRequestData has not supplied data, so the error stub is shown
        // and nothing is sent.
        if (mRequest == null) {
            mView.showErrorStub();
            return;
        }

        if (isAutoNew) {
            // The request is wrapped by the connection-error decorator, the loader decorator bound
            // to mView and the lifecycle handler under the send_carfin_credit_request id, then
            // subscribed. Any emitted response, whatever its content, shows the success stub.
            RepositoryProvider.provideCarfinRepository().sendCreditCarfinNew(mRequest)
                    .compose(RxDecor.networkConnectionErrorStub(mConnectionErrorView))
                    .compose(RxDecor.ttsLoader(mView))
                    .compose(mLifecycleHandler.reload(R.id.send_carfin_credit_request))
                    .subscribe(sendCarfinResponse -> {
                        mView.showSuccessStub();
                    }, throwable -> {
                        // Only these three exact classes count as connectivity failures, because
                        // getClass is compared rather than instanceof. A subclass of
                        // SocketTimeoutException, for example, goes to the error stub.
                        if (Arrays.asList(UnknownHostException.class, SocketTimeoutException.class, ConnectException.class).contains(throwable.getClass())) {
                            mView.showNetworkErrorStub();
                        } else {
                            mView.showErrorStub();
                        }
                    });
        } else {
            RepositoryProvider.provideCarfinRepository().sendCreditCarfinNew(mRequest)
                    .compose(RxDecor.networkConnectionErrorStub(mConnectionErrorView))
                    .compose(RxDecor.ttsLoader(mView))
                    .compose(mLifecycleHandler.reload(R.id.send_carfin_credit_request))
                    .subscribe(sendCarfinResponse -> {
                        mView.showSuccessStub();
                    }, throwable -> {
                        if (Arrays.asList(UnknownHostException.class, SocketTimeoutException.class, ConnectException.class).contains(throwable.getClass())) {
                            mView.showNetworkErrorStub();
                        } else {
                            mView.showErrorStub();
                        }
                    });
        }
    }

    /**
     * Must run before sendCreditCarfin; a second call replaces both values.
     */
    public void saveRequestData(CarForSaleSendCarfinRequestNew request, boolean isAutoNew) {
        mRequest = request;
        this.isAutoNew = isAutoNew;
    }
}
