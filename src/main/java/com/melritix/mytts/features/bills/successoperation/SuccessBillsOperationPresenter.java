/*
 * Loads the payment status for one order id and turns the response into one of the view's states.
 * setOrderId must be called before dispatchCreate; with a null or empty id, dispatchCreate and
 * retry do nothing. Only a non-null true success flag counts as success, so a null flag shows the
 * failure state. The result text, or "" if it is missing, is the message in both cases.
 */
package com.melritix.mytts.features.bills.successoperation;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.models.api.response.GetInvoicePayStatusResponse;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorClickListener;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;
import com.melritix.mytts.utils.rx.RxDecor;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;

public class SuccessBillsOperationPresenter implements NetworkConnectionErrorClickListener {

    private final SuccessBillsOperationView mView;
    private final NetworkConnectionErrorView mConnectionErrorView;
    private final LifecycleHandler mLifecycleHandler;
    private final ErrorView mErrorView;

    /**
     * Set by the fragment from its arguments; null or "" turns off the first request and retries.
     */
    private String mOrderId;

    public SuccessBillsOperationPresenter(SuccessBillsOperationView view,
                                          NetworkConnectionErrorView connectionErrorView,
                                          LifecycleHandler lifecycleHandler,
                                          ErrorView errorView) {
        this.mView = view;
        this.mConnectionErrorView = connectionErrorView;
        this.mLifecycleHandler = lifecycleHandler;
        this.mErrorView = errorView;
    }

    @Override
    public void onRepeatClicked() {
        if (mOrderId != null && !mOrderId.equals("")) {
            requestPayStatus(mOrderId);
        }
    }

    public void dispatchCreate() {
        if (mOrderId != null && !mOrderId.equals("")) {
            // Clears any status already on screen before the new request's result arrives.
            mView.hidePayStatus();
            requestPayStatus(mOrderId);
        }
    }

    public void handleOnReturnToBillsList() {
        mView.openBillsListScreen();
    }

    /**
     * Public and unguarded: unlike dispatchCreate and onRepeatClicked, it doesn't check the order
     * id. Calls are keyed to loader id R.id.get_pay_status, and errors go to RxDecor.error with
     * the connection error view.
     */
    public void requestPayStatus(String orderId) {
        RepositoryProvider.providePaymentRepository().getInvoicePayStatus(orderId)
                .compose(RxDecor.loading(mView))
                .compose(RxDecor.networkConnectionErrorStub(mConnectionErrorView))
                .compose(mLifecycleHandler.reload(R.id.get_pay_status))
                .subscribe(response -> {
                    // Example: success true with result "Paid" gives showSuccessPayStatus("Paid");
                    // success null with result null gives showFailedPayStatus(""), which the
                    // fragment replaces with the empty-message string.
                    if (response.getSuccess() != null && response.getSuccess()) {
                        mView.showSuccessPayStatus(handleStatusMessage(response));

                    } else {
                        mView.showFailedPayStatus(handleStatusMessage(response));
                    }
                }, RxDecor.error(mErrorView, mConnectionErrorView));
    }

    /**
     * Returns the response result, or "" when it is null or empty, so the view always gets a
     * non-null message to compare.
     */
    private String handleStatusMessage(GetInvoicePayStatusResponse response) {

        if (response.getResult() != null && !response.getResult().equals("")) {
            return response.getResult();
        }
        return "";
    }

    public void setOrderId(String orderId) {
        this.mOrderId = orderId;
    }
}
