/*
 * Holds the bill data and payment requests for the delivery-chooser screen and decides what the
 * view shows and does. saveData must be called before dispatchCreate, which reads the bills to
 * enable SBP and sets up the Sber option. checkEmail is the gate every payment path calls: it
 * validates the field and copies the email into the host and both requests. Network calls go
 * through RepositoryProvider, with RxDecor handling the loading indicator, network stub and
 * errors, and mEmail caching the address so later resumes skip the user-info request.
 */
package com.melritix.mytts.features.bills.billdeliverychooser;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.models.Bills;
import com.melritix.mytts.models.api.request.GetInvoicePayLinkRequest;
import com.melritix.mytts.models.api.request.GetSberInvoicePayLinkRequest;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.utils.ValidationUtils;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorClickListener;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;
import com.melritix.mytts.utils.rx.RxDecor;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;

import sberpay.sdk.sberpaysdk.domain.SberbankOnlineManager;

public class BillDeliveryChooserPresenter implements NetworkConnectionErrorClickListener {

    private BillDeliveryChooserView mView;

    private Bills mBills;

    private GetInvoicePayLinkRequest mRequest;

    /**
     * Stays null until setSberRequest runs, which only happens when the Sber app is installed;
     * checkEmail guards against null.
     */
    private GetSberInvoicePayLinkRequest mSberRequest;
    /**
     * Once set, by the user-info response or checkEmail, getUserInfo stops calling the network.
     */
    private String mEmail;
    /**
     * Empty until dispatchCreate copies a non-empty SBP payload from the bills.
     */
    private String mSbpLink = "";
    private SberbankOnlineManager mSberbankOnlineManager;


    private final LifecycleHandler mLifecycleHandler;
    private final ErrorView mErrorView;
    private final NetworkConnectionErrorView mConnectionErrorView;

    public BillDeliveryChooserPresenter(BillDeliveryChooserView view,
                                        LifecycleHandler lifecycleHandler,
                                        ErrorView errorView,
                                        NetworkConnectionErrorView connectionErrorView) {
        mView = view;
        mLifecycleHandler = lifecycleHandler;
        mErrorView = errorView;
        mConnectionErrorView = connectionErrorView;
    }

    /**
     * Dereferences mBills, so saveData must have run first; a null or empty payload leaves the SBP
     * row untouched.
     */
    public void dispatchCreate() {
        if (mBills.getSbpPayload() != null && !mBills.getSbpPayload().isEmpty()) {
            mSbpLink = mBills.getSbpPayload();
            mView.enableSbpOption();
        }
        mSberbankOnlineManager = new SberbankOnlineManager();
        mView.setupSberPayButton(mSberbankOnlineManager);
    }

    /**
     * On success the typed text replaces the cached email and is pushed to the host, mRequest and
     * mSberRequest if it exists; on failure nothing is stored and the validation error stays
     * shown.
     */
    public boolean checkEmail() {
        if (validateEmail()) {
            mEmail = mView.getEmailValue();
            mView.saveEmail(mEmail);
            mRequest.setEmail(mEmail);
            if (mSberRequest != null) {
                mSberRequest.setEmail(mEmail);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onRepeatClicked() {
        getUserInfo();
    }

    /**
     * Fetches only when no email is cached; the decorators show the network stub on connection
     * errors, toggle the loading indicator and register the request under R.id.get_user_info, and
     * onRepeatClicked retries through here.
     */
    public void getUserInfo() {
        if (mEmail == null) {
            RepositoryProvider.provideUserRepository().getUserInfo()
                    .compose(RxDecor.networkConnectionErrorStub(mConnectionErrorView))
                    .compose(RxDecor.loading(mView))
                    .compose(mLifecycleHandler.reload(R.id.get_user_info))
                    .subscribe(response -> {
                                mEmail = response.getEmail();
                                mView.setEmail(mEmail);
                            },
                            RxDecor.error(mErrorView, mConnectionErrorView));
        } else {
            mView.setEmail(mEmail);
        }

    }

    /**
     * Sends mRequest, which checkEmail has just filled with the email, and opens the returned
     * payment URL through the view.
     */
    public void requestPaymentUrl() {
        RepositoryProvider.providePaymentRepository().getInvoicePayLink(mRequest)
                .compose(RxDecor.networkConnectionErrorStub(mConnectionErrorView))
                .compose(RxDecor.loading(mView))
                .compose(mLifecycleHandler.reload(R.id.get_invoice_pay_link))
                .subscribe(response -> mView.openWebView(response.getPaymentUrl()),
                        RxDecor.error(mErrorView, mConnectionErrorView));
    }

    public void onGooglePaymentClick() {
        mView.onGooglePaymentClick();

    }

    public void onBankPaymentClick() {
        mView.onBankPaymentClick();
    }

    public void onSbpPaymentClick() {
        mView.onSbpPaymentClick(mSbpLink);
    }

    public void onSberPayClick() {
        mView.onSberPayClick();
    }

    /**
     * Returns silently when the Sber request has no invoice id; otherwise it asks for a Sber pay
     * link under the same loader id as requestPaymentUrl and passes the returned bank invoice id
     * to the view.
     */
    public void openSberPayApp() {

        if (mSberRequest.getInvoiceId() == null || mSberRequest.getInvoiceId().isEmpty()) {
            return;
        }
        RepositoryProvider.providePaymentRepository().getSberInvoicePayLink(mSberRequest)
                .compose(RxDecor.networkConnectionErrorStub(mConnectionErrorView))
                .compose(RxDecor.loading(mView))
                .compose(mLifecycleHandler.reload(R.id.get_invoice_pay_link))
                .subscribe(response -> mView.openSberPayApp(mSberbankOnlineManager,
                                response.getSbolBankInvoiceId(),
                                mSberRequest.getDeepLink()),
                        RxDecor.error(mErrorView, mConnectionErrorView));

    }

    /**
     * Derives the Sber request from mRequest; a null mRequest leaves it unset.
     */
    public void setSberRequest() {
        if (mRequest != null) {
            mSberRequest = new GetSberInvoicePayLinkRequest(mRequest);
        }
    }


    /**
     * Empty text shows the empty-field error, any other text failing ValidationUtils.validateEmail
     * shows the incorrect-format error, and only text passing both returns true.
     */
    private boolean validateEmail() {

        if (mView.getEmailValue().equals("")) {
            mView.showEmptyEmailError();
            return false;
        }

        if (!ValidationUtils.validateEmail(mView.getEmailValue())) {
            mView.showIncorrectEmailError();
            return false;
        }
        return true;
    }


    public GetInvoicePayLinkRequest getRequest() {
        return mRequest;
    }

    /**
     * Called from the fragment's readExtras before dispatchCreate.
     */
    public void saveData(GetInvoicePayLinkRequest request, Bills bills) {
        mRequest = request;
        mBills = bills;
    }
}
