/*
 * Requests a card payment URL from the payment repository and routes the answer to the view. A
 * successful response opens the web view with its URL; otherwise the failure screen shows the
 * response's error message. Errors emitted by the request go to the error consumer built by
 * RxDecor.error from the error view and the connection-error view.
 */
package com.melritix.mytts.features.bookcar.paymentchooser;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.models.api.request.UserOrderInformationBankCardRequest;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorClickListener;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;
import com.melritix.mytts.utils.rx.RxDecor;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;

public class PayChooserPresenter implements NetworkConnectionErrorClickListener {

    private final PayChooserView mView;
    private final LifecycleHandler mLifecycleHandler;
    private final ErrorView mErrorView;
    private final NetworkConnectionErrorView mConnectionErrorView;

    public PayChooserPresenter(PayChooserView view,
                               LifecycleHandler lifecycleHandler,
                               ErrorView errorView,
                               NetworkConnectionErrorView connectionErrorView) {
        mView = view;
        mLifecycleHandler = lifecycleHandler;
        mErrorView = errorView;
        mConnectionErrorView = connectionErrorView;
    }

    public void requestPaymentUrl(UserOrderInformationBankCardRequest cardRequest, Integer price) {
        // The call is wrapped in this order: network-error stub handling, then loading state on
        // mView, then the lifecycle handler under the id R.id.get_payment_url.
        RepositoryProvider.providePaymentRepository()
                .getPaymentUrl(cardRequest)
                .compose(RxDecor.networkConnectionErrorStub(mConnectionErrorView))
                .compose(RxDecor.loading(mView))
                .compose(mLifecycleHandler.reload(R.id.get_payment_url))
                .subscribe(response -> {
                    // Only a value that arrives through onNext reaches this branch. A response
                    // flagged unsuccessful still counts as a value and opens the failure screen,
                    // while emitted errors go to the second consumer.
                    if (response.getSuccess())
                        mView.openWebView(response.getPaymentUrl());
                    else mView.openFailedScreen(response.getErrorMessage());

                }, RxDecor.error(mErrorView, mConnectionErrorView));


    }

    @Override
    public void onRepeatClicked() {

    }
}
