/*
 * Lets the user confirm an email address and pick one of four ways to pay bills: a bank payment
 * page, Google Pay through the Wallet API, an SBP link, or the app driven by
 * SberbankOnlineManager. The fragment only renders state and forwards taps to
 * BillDeliveryChooserPresenter, which calls back into the view methods here. Call order matters:
 * onCreate builds the presenter, onCreateView binds views and hands the arguments to the
 * presenter, and onViewCreated then lets the presenter show optional rows and checks Google Pay
 * readiness. Choosing an option swaps the pay button's click listener, and onResume clears the
 * choice again.
 */
package com.melritix.mytts.features.bills.billdeliverychooser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.wallet.AutoResolveHelper;
import com.google.android.gms.wallet.IsReadyToPayRequest;
import com.google.android.gms.wallet.PaymentData;
import com.google.android.gms.wallet.PaymentDataRequest;
import com.google.android.gms.wallet.PaymentsClient;
import com.google.android.gms.wallet.Wallet;
import com.google.android.gms.wallet.WalletConstants;
import com.google.android.material.textfield.TextInputLayout;
import com.melritix.mytts.R;
import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.features.bills.BillsHostCallback;
import com.melritix.mytts.features.bills.billpaymentchooser.BillPayChooserFragment;
import com.melritix.mytts.models.Bills;
import com.melritix.mytts.models.api.request.GetInvoicePayLinkRequest;
import com.melritix.mytts.utils.PaymentUtils;
import com.melritix.mytts.utils.ViewUtils;
import com.melritix.mytts.utils.dialogs.LoadingDialog;
import com.melritix.mytts.utils.networkstub.NetworkConnectionStubHelper;
import com.melritix.mytts.utils.rx.RxError;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;
import com.melritix.mytts.utils.rx.loader.LoaderLifecycleHandler;

import java.util.Optional;

import org.json.JSONObject;

import pro.userx.UserX;

import sberpay.sdk.sberpaysdk.domain.LinkType;
import sberpay.sdk.sberpaysdk.domain.SberbankOnlineManager;

public class BillDeliveryChooserFragment extends Fragment implements BillDeliveryChooserView {

    /**
     * Option codes passed to changeRadioButtonState, whose switch matches the literal values 1 to
     * 4 rather than these names, so renumbering them also means editing the switch.
     */
    private static final int BANK_PAYMENT = 1;
    private static final int GOOGLE_PAY = 2;
    private static final int SBP = 3;
    private static final int SBER_PAY = 4;
    /**
     * Argument keys; readExtras throws unless both are present, so the fragment must be created
     * through newInstance.
     */
    private static final String EXTRA_GET_INVOICE_PAY_LINK_REQUEST = "extra_get_invoice_pay_link_request";
    private static final String EXTRA_BILLS = "extra_bills";

    private BillDeliveryChooserPresenter mPresenter;
    private NetworkConnectionStubHelper mConnectionStubHelper;

    private View mContentContainer;
    private TextInputLayout mEmailLayout;
    private EditText mEmail;
    private Button mPaymentBtn;
    private RadioButton mGoogleRadioBtn;
    private RadioButton mBankRadioBtn;
    private RadioButton mSbpRadioBtn;
    private LinearLayout mGooglePaymentll;
    private LinearLayout mBankPaymentll;
    private LinearLayout mSbpPaymentll;
    private RadioButton mSberPayRBtn;
    private View mSberPaySb;

    private LinearLayout mSberPayll;

    /**
     * Set in onAttach and cleared in onDetach; saveEmail and openWebView forward to it, so they
     * only work while the fragment is attached.
     */
    private BillsHostCallback mHostCallback;

    /**
     * Built in setupGooglePay during onViewCreated and used by both the readiness check and
     * requestPayment.
     */
    private PaymentsClient mPaymentsClient;

    private LoadingView mLoadingView;

    /**
     * Both objects go into the arguments Bundle as Parcelables, which is kept across recreation,
     * so readExtras can restore them on every onCreateView.
     */
    public static BillDeliveryChooserFragment newInstance(GetInvoicePayLinkRequest request, Bills bills) {
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_GET_INVOICE_PAY_LINK_REQUEST, request);
        args.putParcelable(EXTRA_BILLS, bills);
        BillDeliveryChooserFragment fragment = new BillDeliveryChooserFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Requiring the host interface here makes a wrong host fail at attach time instead of on
        // the first saveEmail or openWebView call.
        if (context instanceof BillsHostCallback) {
            mHostCallback = (BillsHostCallback) context;
        } else {
            throw new IllegalArgumentException(context.toString() + " must implement BillsHostCallback");
        }
    }

    @Override
    public void onDetach() {
        if (mHostCallback != null) {
            mHostCallback = null;
        }
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The presenter is built before super.onCreate, with a LifecycleHandler tied to this
        // fragment's loader manager; the fragment is passed twice, as the screen view and as the
        // network-error view.
        LifecycleHandler lifecycleHandler = LoaderLifecycleHandler.create(requireContext(), getLoaderManager());
        mPresenter = new BillDeliveryChooserPresenter(this, lifecycleHandler, RxError.view(this), this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // setupView must run first because the stub helper and click lambdas use the bound fields;
        // readExtras must run before onViewCreated because dispatchCreate reads the bills and the
        // Google Pay check reads the request.
        View contentView = inflater.inflate(R.layout.fmt_bill_delivery_chooser, container, false);
        setupView(contentView);
        mConnectionStubHelper = new NetworkConnectionStubHelper(contentView, mPresenter);
        mLoadingView = LoadingDialog.view(requireFragmentManager());
        readExtras();
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // dispatchCreate decides the SBP and Sber rows, then setupGooglePay asynchronously decides
        // whether the Google Pay row stays visible.
        mPresenter.dispatchCreate();
        setupGooglePay();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On every resume the email is restored (cached or fetched) and every option is unchecked
        // with the pay button disabled, so coming back from a payment page or another app needs a
        // fresh choice.
        mPresenter.getUserInfo();
        disableBtnNext();
    }

    @Override
    public String getEmailValue() {
        return mEmail.getText().toString();
    }

    @Override
    public void showEmptyEmailError() {
        mEmailLayout.setError(getString(R.string.bills_bill_delivery_chooser_email_empty_error));
    }

    @Override
    public void showIncorrectEmailError() {
        mEmailLayout.setError(getString(R.string.bills_bill_delivery_chooser_email_incorrect_error));
    }

    @Override
    public void setEmail(String email) {
        mEmail.setText(email);
    }

    @Override
    public void openPaymentScreen(GetInvoicePayLinkRequest request) {
        // Clears any earlier email error before showing BillPayChooserFragment over the activity's
        // fragment manager.
        mEmailLayout.setError("");
        new BillPayChooserFragment().show(requireActivity().getSupportFragmentManager(), request);
    }

    @Override
    public void saveEmail(String email) {
        mHostCallback.saveEmail(email);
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
        // Hides the form and the pay button while the connection stub is shown;
        // hideNetworkErrorStub restores all three.
        mContentContainer.setVisibility(View.GONE);
        mConnectionStubHelper.showErrorStub();
        mPaymentBtn.setVisibility(View.GONE);
    }

    @Override
    public void setupSberPayButton(SberbankOnlineManager sberbankOnlineManager) {
        // The row is shown only when SberbankOnlineManager reports its app installed, and only
        // then does the presenter build the Sber request that checkEmail and openSberPayApp use.
        if (sberbankOnlineManager.isSberbankOnlineInstalled(requireContext())) {
            mSberPayll.setVisibility(View.VISIBLE);
            mPresenter.setSberRequest();
        } else {
            mSberPayll.setVisibility(View.GONE);
        }
    }

    /**
     * Each option handler checks its radio, then replaces the pay button's single click listener,
     * so the button always runs the action of the most recently chosen option.
     */
    @Override
    public void onGooglePaymentClick() {
        changeRadioButtonState(GOOGLE_PAY);

        mPaymentBtn.setOnClickListener(view -> {
            // checkEmail both validates and writes the email into the host and the pending
            // requests, so it must pass before any payment starts; on failure the error it set
            // stays shown.
            if (mPresenter.checkEmail()) {
                mEmailLayout.setError("");
                requestPayment();
            }
        });

        ViewUtils.setButtonActive(mPaymentBtn, requireContext());
    }

    @Override
    public void onBankPaymentClick() {
        changeRadioButtonState(BANK_PAYMENT);

        // Bank payment asks the presenter for a payment URL, which ends in openWebView on the
        // host.
        mPaymentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPresenter.checkEmail()) {
                    mEmailLayout.setError("");
                    mPresenter.requestPaymentUrl();
                }
            }
        });

        ViewUtils.setButtonActive(mPaymentBtn, requireContext());


    }

    @Override
    public void onSbpPaymentClick(String sbpLink) {
        changeRadioButtonState(SBP);

        mPaymentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPresenter.checkEmail()) {
                    mEmailLayout.setError("");
                    // The SBP payload is opened as an ACTION_VIEW intent, so whichever installed
                    // app handles that URI receives it.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sbpLink));
                    startActivity(intent);
                }
            }
        });

        ViewUtils.setButtonActive(mPaymentBtn, requireContext());
    }

    @Override
    public void onSberPayClick() {
        changeRadioButtonState(SBER_PAY);

        mPaymentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPresenter.checkEmail()) {
                    mEmailLayout.setError("");
                    mPresenter.openSberPayApp();
                }
            }
        });

        ViewUtils.setButtonActive(mPaymentBtn, requireContext());
    }

    @Override
    public void openSberPayApp(SberbankOnlineManager sberbankOnlineManager,
                               String bankInvoiceId,
                               String deppLink) {
        // Only the invoice id returned by the server and LinkType.DEEPLINK are handed to
        // SberbankOnlineManager to launch its app.
        sberbankOnlineManager.openSberbankOnline(requireContext(), bankInvoiceId, LinkType.DEEPLINK);
    }

    @Override
    public void hideNetworkErrorStub() {
        mConnectionStubHelper.hideErrorStub();
        mContentContainer.setVisibility(View.VISIBLE);
        mPaymentBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Unchecks all four radios; setEnabled(false) keeps the last assigned listener from firing
     * until an option is chosen again, and setButtonInactive gives the button its inactive look.
     */
    public void disableBtnNext() {
        mBankRadioBtn.setChecked(false);
        mGoogleRadioBtn.setChecked(false);
        mSbpRadioBtn.setChecked(false);
        mPaymentBtn.setEnabled(false);
        mSberPayRBtn.setChecked(false);
        ViewUtils.setButtonInactive(mPaymentBtn, requireContext());
    }

    @Override
    public void openWebView(String paymentUrl) {
        mHostCallback.openWebView(paymentUrl);
    }

    /**
     * Builds the Wallet request JSON from the request's price (as its toString text) and merchant
     * id; an empty Optional aborts, otherwise AutoResolveHelper shows the payment sheet and
     * delivers the result to the activity's onActivityResult under request code 1111.
     */
    private void requestPayment() {

        Optional<JSONObject> paymentDataRequestJson = PaymentUtils.getPaymentDataRequest(mPresenter.getRequest().getPrice().toString(),
                mPresenter.getRequest().getMerchantId());

        // Optional is only available from API 24
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N)
            if (!paymentDataRequestJson.isPresent()) {
                return;
            } else {
                PaymentDataRequest request =
                        PaymentDataRequest.fromJson(paymentDataRequestJson.get().toString());

                Task<PaymentData> futurePaymentData = mPaymentsClient.loadPaymentData(request);

                AutoResolveHelper.resolveTask(futurePaymentData, requireActivity(), 1111);
            }


    }

    /**
     * Each row tap goes to the presenter, which calls back the matching onXClick method here; both
     * the Sber row and the sbSberPay view lead to onSberPayClick. The email field is registered
     * with UserX as a sensitive view.
     */
    private void setupView(View contentView) {
        mContentContainer = contentView.findViewById(R.id.contentContainer);
        mEmailLayout = contentView.findViewById(R.id.tilEmail);
        mEmail = contentView.findViewById(R.id.editTextEmail);
        mPaymentBtn = contentView.findViewById(R.id.btnPayment);
        mGooglePaymentll = contentView.findViewById(R.id.llPaymentGoogle);
        mGooglePaymentll.setOnClickListener(view -> mPresenter.onGooglePaymentClick());
        mGoogleRadioBtn = contentView.findViewById(R.id.radioButtonGoogle);
        mBankPaymentll = contentView.findViewById(R.id.llPaymentBank);
        mBankPaymentll.setOnClickListener(view -> mPresenter.onBankPaymentClick());
        mBankRadioBtn = contentView.findViewById(R.id.radioButtonBank);
        mSbpPaymentll = contentView.findViewById(R.id.llPaymentSbp);
        mSbpPaymentll.setOnClickListener(view -> mPresenter.onSbpPaymentClick());
        mSbpRadioBtn = contentView.findViewById(R.id.radioButtonSbp);
        mSberPayll = contentView.findViewById(R.id.llSberPay);
        mSberPayll.setOnClickListener(view -> mPresenter.onSberPayClick());
        mSberPayRBtn = contentView.findViewById(R.id.rbSberPay);
        mSberPaySb = contentView.findViewById(R.id.sbSberPay);
        mSberPaySb.setOnClickListener(view -> mPresenter.onSberPayClick());
        UserX.addSensitiveView(mEmail);
    }

    /**
     * ENVIRONMENT_PRODUCTION makes the client talk to the live Google Pay environment; the client
     * is bound to the given activity.
     */
    private PaymentsClient createPaymentsClient(Activity activity) {
        Wallet.WalletOptions walletOptions = new Wallet.WalletOptions.Builder()
                .setEnvironment(WalletConstants.ENVIRONMENT_PRODUCTION)
                .build();

        return Wallet.getPaymentsClient(activity, walletOptions);
    }


    private void setupGooglePay() {
        mPaymentsClient =
                createPaymentsClient(requireActivity());
        possiblyShowGooglePayButton();
    }

    /**
     * Runs only on API 24 and above and only when the request carries a merchant id; otherwise no
     * readiness check happens and the Google Pay row keeps the visibility the layout gives it.
     */
    private void possiblyShowGooglePayButton() {
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N)
        if (mPresenter.getRequest().getMerchantId() != null) {

            Optional<JSONObject> isReadyToPayJson = PaymentUtils.getIsReadyToPayRequest();
            if (!isReadyToPayJson.isPresent()) {
                return;
            }
            IsReadyToPayRequest request =
                    IsReadyToPayRequest.fromJson(isReadyToPayJson.get().toString());

            // The completion listener is scoped to the activity, so isResult is not called after
            // that activity stops.
            Task<Boolean> task = mPaymentsClient.isReadyToPay(request);
            task.addOnCompleteListener(requireActivity(), this::isResult);
        }


    }

    /**
     * The row is shown only when the task succeeded and returned true; a failed task or a false
     * answer both hide it, and getException is null in the false case.
     */
    private void isResult(Task<Boolean> task) {
        if (task.isSuccessful() && task.getResult()) {
            Log.d("isReady Success", String.valueOf(task.isSuccessful()));
            enableGooglePayOption();

        } else {
            Log.d("isReadyToPay failed", String.valueOf(task.getException()));
            disableGooglePayOption();
        }
    }


    private void disableGooglePayOption() {
        mGooglePaymentll.setVisibility(View.GONE);
    }

    private void enableGooglePayOption() {
        mGooglePaymentll.setVisibility(View.VISIBLE);
    }

    /**
     * Every case sets the same four radios and the button, so exactly one radio is checked for
     * codes 1 to 4 and none for any other value. Example: onSbpPaymentClick passes SBP, which is
     * 3, so case 3 enables the button and checks only mSbpRadioBtn.
     */
    private void changeRadioButtonState(int radioButtonNumber) {
        switch (radioButtonNumber) {
            case 1:
                mPaymentBtn.setEnabled(true);
                mSbpRadioBtn.setChecked(false);
                mGoogleRadioBtn.setChecked(false);
                mBankRadioBtn.setChecked(true);
                mSberPayRBtn.setChecked(false);
                break;
            case 2:
                mPaymentBtn.setEnabled(true);
                mSbpRadioBtn.setChecked(false);
                mGoogleRadioBtn.setChecked(true);
                mBankRadioBtn.setChecked(false);
                mSberPayRBtn.setChecked(false);
                break;
            case 3:
                mPaymentBtn.setEnabled(true);
                mSbpRadioBtn.setChecked(true);
                mGoogleRadioBtn.setChecked(false);
                mBankRadioBtn.setChecked(false);
                mSberPayRBtn.setChecked(false);
                break;
            case 4:
                mPaymentBtn.setEnabled(true);
                mSbpRadioBtn.setChecked(false);
                mGoogleRadioBtn.setChecked(false);
                mBankRadioBtn.setChecked(false);
                mSberPayRBtn.setChecked(true);
                break;
            // Not reached by the handlers here, which pass only 1 to 4; any other code leaves
            // nothing checked and the button disabled.
            default:
                mPaymentBtn.setEnabled(false);
                mSbpRadioBtn.setChecked(false);
                mGoogleRadioBtn.setChecked(false);
                mBankRadioBtn.setChecked(false);
                mSberPayRBtn.setChecked(false);
                break;

        }
    }

    @Override
    public void enableSbpOption() {
        // Called from dispatchCreate only when the bills carry a non-empty SBP payload; otherwise
        // the row keeps its layout visibility.
        mSbpPaymentll.setVisibility(View.VISIBLE);
    }


    /**
     * Throws UnsupportedOperationException when the arguments are missing either key, then stores
     * both objects in the presenter through saveData.
     */
    private void readExtras() {
        Bundle b = getArguments();
        if (b == null || !b.containsKey(EXTRA_GET_INVOICE_PAY_LINK_REQUEST) || !b.containsKey(EXTRA_BILLS)) {
            throw new UnsupportedOperationException("Fragment should be started using the static newInstance() method");
        }
        mPresenter.saveData(b.getParcelable(EXTRA_GET_INVOICE_PAY_LINK_REQUEST), b.getParcelable(EXTRA_BILLS));
    }
}
