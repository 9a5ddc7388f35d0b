package com.melritix.mytts.features.bills;

import android.util.Base64;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.models.api.request.GetInvoicePayLinkRequest;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorClickListener;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;
import com.melritix.mytts.utils.rx.RxDecor;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;

/**
 * Loads the user's bills for the bills host and pays a bill with Google Pay's token.
 */
public class BillsHostPresenter implements NetworkConnectionErrorClickListener {

    private final BillsHostView mView;
    private final LifecycleHandler mLifecycleHandler;
    private final ErrorView mErrorView;
    private final NetworkConnectionErrorView mConnectionErrorView;

    public BillsHostPresenter(BillsHostView view,
                              LifecycleHandler lifecycleHandler,
                              ErrorView errorView,
                              NetworkConnectionErrorView connectionErrorView) {
        mView = view;
        mLifecycleHandler = lifecycleHandler;
        mErrorView = errorView;
        mConnectionErrorView = connectionErrorView;
    }

    @Override
    public void onRepeatClicked() {
        getBillsList();
    }

    public void getBillsList() {
        RepositoryProvider.providePaymentRepository().getInvoiceList()
                .compose(RxDecor.networkConnectionErrorStub(mConnectionErrorView))
                .compose(RxDecor.loading(mView))
                .compose(mLifecycleHandler.reload(R.id.get_invoice_list))
                .subscribe(response -> mView.showBillsList(response.getInvoice()),
                        RxDecor.error(mErrorView, mConnectionErrorView));
    }

    /** Pays the bill of the request with Google Pay's token and the e-mail for the receipt. */
    public void payWithGooglePay(GetInvoicePayLinkRequest request, String token, String email) {
        RepositoryProvider.providePaymentRepository().payInvoiceMobile(request.getInvoiceId(),
                Base64.encodeToString(token.getBytes(), Base64.NO_WRAP), "google", email, request.getPayBonus())
                .compose(RxDecor.loading(mView))
                .compose(mLifecycleHandler.reload(R.id.pay_invoice_mobile))
                .subscribe(response -> {
                    if (response.getUrl() != null && !response.getUrl().isEmpty()) {
                        mView.openCardCheckPage(response.getUrl(), response.getMdOrder(), response.getPaReq(), response.getRedirect());
                    } else {
                        mView.openSuccessOperationScreen(response.getMdOrder());
                    }
                }, RxDecor.error(mErrorView));
    }
}
