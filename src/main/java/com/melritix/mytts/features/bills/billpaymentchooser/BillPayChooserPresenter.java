/*
 * Fetches the payment link for an invoice and passes its URL to the view's openWebView. It keeps
 * the last request, so a retry from the network error stub repeats it. Each call is wrapped with
 * the network error stub, the loading indicator and a lifecycle reload keyed by
 * R.id.get_invoice_pay_link. Failures go to RxDecor.error together with the connection error view.
 */
package com.melritix.mytts.features.bills.billpaymentchooser;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.models.api.request.GetInvoicePayLinkRequest;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorClickListener;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;
import com.melritix.mytts.utils.rx.RxDecor;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;

public class BillPayChooserPresenter implements NetworkConnectionErrorClickListener {


    private final BillPayChooserView mView;
    private final NetworkConnectionErrorView mConnectionErrorView;
    private final LifecycleHandler mLifecycleHandler;
    private final ErrorView mErrorView;
    /**
     * Last request given to requestPaymentUrl; it stays null until the first call, so a retry
     * before that sends a null request.
     */
    private GetInvoicePayLinkRequest mRequest;

    public BillPayChooserPresenter(BillPayChooserView view,
                                   LifecycleHandler lifecycleHandler,
                                   ErrorView errorView,
                                   NetworkConnectionErrorView connectionErrorView) {
        this.mView = view;
        this.mLifecycleHandler = lifecycleHandler;
        this.mErrorView = errorView;
        this.mConnectionErrorView = connectionErrorView;
    }

    @Override
    public void onRepeatClicked() {
        requestPaymentUrl(mRequest);
    }

    public void requestPaymentUrl(GetInvoicePayLinkRequest request) {
        // Stored before the call so that onRepeatClicked can send the same request after a network
        // failure.
        mRequest = request;

        RepositoryProvider.providePaymentRepository().getInvoicePayLink(mRequest)
                .compose(RxDecor.networkConnectionErrorStub(mConnectionErrorView))
                .compose(RxDecor.loading(mView))
                .compose(mLifecycleHandler.reload(R.id.get_invoice_pay_link))
                .subscribe(response -> mView.openWebView(response.getPaymentUrl()),
                        RxDecor.error(mErrorView, mConnectionErrorView));
    }
}
