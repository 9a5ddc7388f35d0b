/*
 * Bottom sheet that lets the user pay for a booking by card or with Google Pay. show() stores the
 * card request and price in the arguments, and onCreateView reads them back and builds a
 * PayChooserPresenter with a loader-based lifecycle handler. The card button sends the request and
 * price to the presenter. The Google Pay button is made visible only if the payments client
 * answers that it is ready. The presenter ends the flow through openWebView or openFailedScreen,
 * and each of these dismisses the sheet and then hands off to the host activity, which must
 * implement BookCarHostCallback.
 */
package com.melritix.mytts.features.bookcar.paymentchooser;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.wallet.IsReadyToPayRequest;
import com.google.android.gms.wallet.PaymentsClient;
import com.google.android.gms.wallet.Wallet;
import com.google.android.gms.wallet.WalletConstants;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.melritix.mytts.R;
import com.melritix.mytts.features.bookcar.BookCarHostCallback;
import com.melritix.mytts.models.api.request.UserOrderInformationBankCardRequest;
import com.melritix.mytts.utils.PaymentUtils;
import com.melritix.mytts.utils.rx.RxError;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;
import com.melritix.mytts.utils.rx.loader.LoaderLifecycleHandler;

import java.util.Optional;

import org.json.JSONObject;

public class PayChooserFragment extends BottomSheetDialogFragment implements PayChooserView {

    private static final String EXTRA_CARD_REQUEST = "extra_card_request";
    private static final String EXTRA_PRICE = "extra_price";

    private RelativeLayout mPayGoogle;
    private RelativeLayout mPayCard;
    private PaymentsClient mPaymentsClient;
    private PayChooserPresenter mPresenter;
    private UserOrderInformationBankCardRequest mCardRequest;
    private BookCarHostCallback mHostCallback;
    private Integer mPrice;

    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback =
            new BottomSheetBehavior.BottomSheetCallback() {

                @Override
                public void onStateChanged(View bottomSheet, int newState) {

                }

                @Override
                public void onSlide(View bottomSheet, float slideOffset) {
                }
            };

    /**
     * The request and price go into the arguments, so onCreateView reads them again when the system
     * rebuilds the sheet after recreation.
     */
    public void show(
            final FragmentManager fragmentManager,
            UserOrderInformationBankCardRequest request,
            Integer price) {
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_CARD_REQUEST, request);
        // Stored as a Serializable, so a null price comes back as null in onCreateView rather than
        // as 0.
        args.putSerializable(EXTRA_PRICE, price);
        setArguments(args);
        super.show(fragmentManager, PayChooserFragment.class.getName());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BookCarHostCallback) {
            mHostCallback = (BookCarHostCallback) context;
        } else {
            throw new IllegalArgumentException(context.toString() + " must implement BonusProgrammHostCallback");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Once detached the callback is null, so openWebView and openFailedScreen need the sheet
        // to still be attached.
        mHostCallback = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fmt_bottom_sheet_pay, container, false);
        // requireArguments throws IllegalStateException when no arguments are set, so the sheet
        // has to be opened through the three-argument show and not the inherited two-argument one.
        mCardRequest = requireArguments().getParcelable(EXTRA_CARD_REQUEST);
        mPrice = (Integer) requireArguments().getSerializable(EXTRA_PRICE);

        LifecycleHandler lifecycleHandler = LoaderLifecycleHandler.create(
                requireContext(),
                getLoaderManager()
        );

        // The fragment fills three roles here: PayChooserView, the ErrorView built by
        // RxError.view, and NetworkConnectionErrorView, which PayChooserView extends.
        mPresenter = new PayChooserPresenter(
                this,
                lifecycleHandler,
                RxError.view(this),
                this
        );
        setupViews(view);

        return view;
    }

    /**
     * Shows the Google Pay button only where Google Pay is ready to pay.
     */
    private void setupGooglePay() {
        // The client has to exist before possiblyShowGooglePayButton, which calls isReadyToPay on
        // it.
        mPaymentsClient = createPaymentsClient(requireActivity());
        possiblyShowGooglePayButton();
    }

    private void setupViews(View view) {
        mPayCard = view.findViewById(R.id.btnCardPay);
        mPayGoogle = view.findViewById(R.id.btnGooglePay);
        mPayCard.setOnClickListener((v) -> {
            // mPresenter and both values are read when the click happens, and by then onCreateView
            // has set all three.
            mPresenter.requestPaymentUrl(mCardRequest, mPrice);
        });
        setupGooglePay();
    }

    public void requestPayment() {
        dismiss();
        mPrice.intValue();
    }

    private PaymentsClient createPaymentsClient(Activity activity) {
        // ENVIRONMENT_PRODUCTION points the readiness check at the live Google Pay environment,
        // not the test one.
        Wallet.WalletOptions walletOptions =
                new Wallet.WalletOptions.Builder()
                        .setEnvironment(WalletConstants.ENVIRONMENT_PRODUCTION)
                        .build();
        return Wallet.getPaymentsClient(activity, walletOptions);
    }

    private void possiblyShowGooglePayButton() {
        // GooglePay isn't available prior to API 24
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            // On both early returns the Google Pay button keeps the visibility set in the layout;
            // only the asynchronous answer below changes it.
            return;
        }

        final Optional<JSONObject> isReadyToPayJson = PaymentUtils.getIsReadyToPayRequest();
        if (!isReadyToPayJson.isPresent()) {
            return;
        }

        // The call to isReadyToPay is asynchronous and returns a Task. We need to provide an
        // OnCompleteListener to be triggered when the result of the call is known.
        IsReadyToPayRequest request = IsReadyToPayRequest.fromJson(isReadyToPayJson.get().toString());
        Task<Boolean> task = mPaymentsClient.isReadyToPay(request);
        // Registering the listener with the activity ties it to that activity's lifecycle, so the
        // answer is delivered only while the activity is running.
        task.addOnCompleteListener(
                requireActivity(),
                task1 -> {
                    // A failed task and a successful "not ready" answer both take the else
                    // branch.
                    if (task1.isSuccessful() && Boolean.TRUE.equals(task1.getResult())) {
                        Log.d("isReady Success", String.valueOf(task1.isSuccessful()));
                        enableGooglePayButton();
                    } else {
                        // For a successful "not ready" answer getException is null, so the log
                        // shows "null".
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
    public void openWebView(String paymentUrl) {
        // The sheet is dismissed first, then the host opens the web view with the URL from the
        // presenter.
        dismiss();
        mHostCallback.openWebView(paymentUrl);
    }

    @Override
    public void openFailedScreen(String errorMessage) {
        // Same hand-off as openWebView, but the host is asked to open the failure screen with the
        // server's message.
        dismiss();
        mHostCallback.openFailedScreen(errorMessage);
    }

    @Override
    public void showLoadingIndicator() {

    }

    @Override
    public void hideLoadingIndicator() {

    }

    @Override
    public void showNetworkErrorStub() {

    }

    @Override
    public void hideNetworkErrorStub() {

    }
}
