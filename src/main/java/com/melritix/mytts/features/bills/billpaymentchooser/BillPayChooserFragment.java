/*
 * Shows a bottom sheet that offers two ways to pay an invoice: by card or through Google Pay. A
 * card tap goes to BillPayChooserPresenter, which fetches a payment link and calls back
 * openWebView, and the host then opens that link. The Google Pay button is shown or hidden by an
 * asynchronous isReadyToPay query on a production PaymentsClient, and only on API 24+ when the
 * request carries a merchant id. onCreateView must run before either button can act, because it
 * reads the request from the arguments and builds the presenter, loading view and stub helper.
 */
package com.melritix.mytts.features.bills.billpaymentchooser;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.wallet.AutoResolveHelper;
import com.google.android.gms.wallet.IsReadyToPayRequest;
import com.google.android.gms.wallet.PaymentData;
import com.google.android.gms.wallet.PaymentDataRequest;
import com.google.android.gms.wallet.PaymentsClient;
import com.google.android.gms.wallet.Wallet;
import com.google.android.gms.wallet.WalletConstants;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.melritix.mytts.R;
import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.features.bills.BillsHostCallback;
import com.melritix.mytts.models.api.request.GetInvoicePayLinkRequest;
import com.melritix.mytts.utils.PaymentUtils;
import com.melritix.mytts.utils.dialogs.LoadingDialog;
import com.melritix.mytts.utils.networkstub.NetworkConnectionStubHelper;
import com.melritix.mytts.utils.rx.RxError;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;
import com.melritix.mytts.utils.rx.loader.LoaderLifecycleHandler;

import java.util.Optional;

import org.json.JSONObject;

public class BillPayChooserFragment extends BottomSheetDialogFragment implements BillPayChooserView {

    /**
     * Key under which show stores the parcelable request and onCreateView reads it back.
     */
    private static final String EXTRA_GET_INVOICE_PAY_LINK_REQUEST = "extra_get_invoice_pay_link_request";

    private ConstraintLayout mContentContainer;
    private LoadingView mLoadingView;
    private RelativeLayout mPayGoogle;

    /**
     * Set in onAttach and cleared in onDetach, so openWebView can reach the host only while the
     * fragment is attached.
     */
    private BillsHostCallback mHostCallback;

    /**
     * Created in setupGooglePay; both the readiness check and requestPayment use it.
     */
    private PaymentsClient mPaymentsClient;
    /**
     * Gives the price and merchant id for Google Pay and is the body of the card-payment link
     * request.
     */
    private GetInvoicePayLinkRequest mRequest;
    private BillPayChooserPresenter mPresenter;
    private NetworkConnectionStubHelper mConnectionStubHelper;


    /**
     * The request goes into the arguments, so onCreateView reads it again when the system rebuilds
     * the sheet after recreation.
     */
    public void show(FragmentManager fm, GetInvoicePayLinkRequest request) {
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_GET_INVOICE_PAY_LINK_REQUEST, request);
        setArguments(args);
        super.show(fm, BillPayChooserFragment.class.getName());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!(context instanceof BillsHostCallback)) {
            throw new IllegalArgumentException(context.toString() + " must implement BonusProgrammHostCallback");
        }
        mHostCallback = (BillsHostCallback) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mHostCallback = null;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fmt_bottom_sheet_pay, container, false);
        // requireArguments throws IllegalStateException when no arguments were set, so the sheet
        // must be opened through show(fm, request).
        mRequest = requireArguments().getParcelable(EXTRA_GET_INVOICE_PAY_LINK_REQUEST);
        LifecycleHandler lifecycleHandler = LoaderLifecycleHandler.create(requireContext(), LoaderManager.getInstance(this));
        mLoadingView = LoadingDialog.view(getChildFragmentManager());
        // The fragment is passed twice, as the view that gets loading and openWebView calls and as
        // the network error view.
        mPresenter = new BillPayChooserPresenter(this, lifecycleHandler, RxError.view(this), this);
        // The presenter is the stub helper's NetworkConnectionErrorClickListener; its
        // onRepeatClicked sends the last link request again.
        mConnectionStubHelper = new NetworkConnectionStubHelper(inflate, mPresenter);
        // setupViews must come first: the readiness callback sets the visibility of mPayGoogle,
        // which setupViews assigns.
        setupViews(inflate);
        setupGooglePay();
        return inflate;
    }

    private void setupGooglePay() {
        mPaymentsClient = createPaymentsClient(requireActivity());
        possiblyShowGooglePayButton();
    }

    private void setupViews(View view) {
        RelativeLayout btnCardPay = view.findViewById(R.id.btnCardPay);
        mPayGoogle = view.findViewById(R.id.btnGooglePay);

        mPayGoogle.setOnClickListener(v -> requestPayment());

        // The sheet stays open while the link loads; openWebView dismisses it once the URL
        // arrives.
        btnCardPay.setOnClickListener(v -> mPresenter.requestPaymentUrl(mRequest));
        mContentContainer = view.findViewById(R.id.contentContainer);
    }

    /**
     * Dismisses the sheet first, then builds the payment JSON from the price string and merchant
     * id. Below API 24, or when PaymentUtils returns an empty Optional, nothing more happens, and
     * the sheet closes with no payment started.
     */
    public void requestPayment() {
        dismiss();
        Optional<JSONObject> paymentDataRequestJson = PaymentUtils.getPaymentDataRequest(mRequest.getPrice().toString(), mRequest.getMerchantId());

        // java.util.Optional is available from API 24 (N), the level this check requires.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            if (!paymentDataRequestJson.isPresent()) {
                return;
            }
            PaymentDataRequest request =
                    PaymentDataRequest.fromJson(paymentDataRequestJson.get().toString());

            Task<PaymentData> future = mPaymentsClient.loadPaymentData(request);

            int LOAD_PAYMENT_DATA_REQUEST_CODE = 1111;

            // AutoResolveHelper shows the Google Pay UI and sends the result to the hosting
            // activity's onActivityResult under this request code, not to this fragment, so the
            // activity must handle code 1111.
            AutoResolveHelper.resolveTask(future, requireActivity(), LOAD_PAYMENT_DATA_REQUEST_CODE);
        }
    }

    private PaymentsClient createPaymentsClient(Activity activity) {
        // ENVIRONMENT_PRODUCTION points the client at live Google Pay rather than the test
        // environment.
        Wallet.WalletOptions walletOptions = new Wallet.WalletOptions.Builder()
                .setEnvironment(WalletConstants.ENVIRONMENT_PRODUCTION)
                .build();
        return Wallet.getPaymentsClient(activity, walletOptions);
    }

    /**
     * Returns early without changing the button when the API level is below 24, the merchant id is
     * null or PaymentUtils gives no readiness JSON. In those cases the button keeps the visibility
     * set by the layout.
     */
    private void possiblyShowGooglePayButton() {
        if (!(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N)) {
            return;
        }
        if (mRequest.getMerchantId() == null) {
            return;
        }
        final Optional<JSONObject> isReadyToPayJson = PaymentUtils.getIsReadyToPayRequest();
        if (!isReadyToPayJson.isPresent()) {
            return;
        }

        IsReadyToPayRequest request = IsReadyToPayRequest.fromJson(isReadyToPayJson.get().toString());

        Task<Boolean> task = mPaymentsClient.isReadyToPay(request);

        // The listener is tied to the activity, so Play services drops it when the activity stops.
        task.addOnCompleteListener(requireActivity(), task1 -> {

            // A failed task and a "not ready" answer both take the else branch.
            if (task1.isSuccessful() && task1.getResult()) {
                Log.d("isReady Success", String.valueOf(task1.isSuccessful()));
                enableGooglePayButton();
            } else {
                Log.d("isReadyToPay failed", String.valueOf(task1.getException()));
                disableGooglePayButton();
            }
        });
    }

    private void disableGooglePayButton() {
        mPayGoogle.setVisibility(View.GONE);
    }

    private void enableGooglePayButton() {
        mPayGoogle.setVisibility(View.VISIBLE);
    }


    @Override
    public void showLoadingIndicator() {
        mLoadingView.showLoadingIndicator();
    }

    @Override
    public void hideLoadingIndicator() {
        mLoadingView.hideLoadingIndicator();
    }

    @Override
    public void showNetworkErrorStub() {
        // The content is hidden while the stub is shown, so the two never overlap;
        // hideNetworkErrorStub undoes the steps in reverse order.
        mContentContainer.setVisibility(View.GONE);
        mConnectionStubHelper.showErrorStub();
    }

    @Override
    public void hideNetworkErrorStub() {
        mConnectionStubHelper.hideErrorStub();
        mContentContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void openWebView(String paymentUrl) {
        // The sheet is dismissed before the host opens the URL, so it isn't left over the web
        // view.
        dismiss();
        mHostCallback.openWebView(paymentUrl);
    }
}
