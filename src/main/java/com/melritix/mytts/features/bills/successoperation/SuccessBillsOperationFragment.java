/*
 * Shows the outcome of an invoice payment for an order id. After the view is created, it builds
 * the presenter, passes it the order id from the arguments and asks for the payment status. The
 * presenter answers with a success state (message and icon), a failure state (message only) or a
 * hidden state. The return link calls the host's openBillsListScreen, so the host must implement
 * BillsHostCallback, which onAttach checks.
 */
package com.melritix.mytts.features.bills.successoperation;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.features.bills.BillsHostCallback;
import com.melritix.mytts.utils.dialogs.LoadingDialog;
import com.melritix.mytts.utils.networkstub.NetworkConnectionStubHelper;
import com.melritix.mytts.utils.rx.RxError;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;
import com.melritix.mytts.utils.rx.loader.LoaderLifecycleHandler;

public class SuccessBillsOperationFragment extends Fragment implements SuccessBillsOperationView {

    private static String EXTRA_BILLS_LIST = "extra_bills_list";

    private LoadingView mLoadingView;
    private TextView mReturnToBillsListTv;
    private BillsHostCallback mHostCallback;

    private TextView mStatusMessage;
    private ConstraintLayout mStatusIcon;

    private SuccessBillsOperationPresenter mPresenter;
    private NetworkConnectionStubHelper mConnectionStubHelper;


    /**
     * The order id is stored under "order_id", the key readExtras checks. A null or empty id leads
     * dispatchCreate to skip the request, so the status stays as laid out.
     */
    public static SuccessBillsOperationFragment newInstance(String orderId) {
        Bundle args = new Bundle();

        args.putString("order_id", orderId);

        SuccessBillsOperationFragment fragment = new SuccessBillsOperationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fmt_bills_payment_ok, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The status views, presenter and stub helper are built here rather than in onCreateView,
        // so the inflated view is already available.
        mLoadingView = LoadingDialog.view(getChildFragmentManager());
        LifecycleHandler lifecycleHandler = LoaderLifecycleHandler.create(requireContext(), LoaderManager.getInstance(this));
        mPresenter = new SuccessBillsOperationPresenter(this, this, lifecycleHandler, RxError.view(this));
        // The presenter is the stub helper's click listener, so a retry tap calls onRepeatClicked,
        // which asks for the status again.
        mConnectionStubHelper = new NetworkConnectionStubHelper(view, mPresenter);

        setupViews(view);

        // Must run before dispatchCreate, which only sends a request once an order id has been
        // set. setupViews also comes first, because the presenter's callbacks touch mStatusMessage
        // and mStatusIcon.
        readExtras();

        mPresenter.dispatchCreate();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!(context instanceof BillsHostCallback)) {
            throw new IllegalArgumentException(context.toString() + " must implement BillsHostCallback");
        }
        mHostCallback = (BillsHostCallback) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mHostCallback = null;
    }

    @Override
    public void openBillsListScreen() {
        mHostCallback.openBillsListScreen();
    }

    @Override
    public void showSuccessPayStatus(String statusMessage) {
        // An empty message is replaced by bills_bill_empty_stub; the presenter passes "" when the
        // response has no result. The message is never null here, because handleStatusMessage
        // returns either the result or "".
        mStatusMessage.setText(statusMessage.equals("") ? getResources().getString(R.string.bills_bill_empty_stub) : statusMessage);

        mStatusMessage.setVisibility(View.VISIBLE);

        mStatusIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void showFailedPayStatus(String statusMessage) {
        mStatusMessage.setText(statusMessage.equals("") ? getResources().getString(R.string.bills_bill_empty_stub) : statusMessage);
        mStatusMessage.setVisibility(View.VISIBLE);

        // INVISIBLE keeps the icon's space, so the message stays where it is in the success
        // layout.
        mStatusIcon.setVisibility(View.INVISIBLE);
    }

    @Override
    public void hidePayStatus() {
        // INVISIBLE rather than GONE keeps the layout from shifting when a status appears later.
        mStatusMessage.setVisibility(View.INVISIBLE);

        mStatusIcon.setVisibility(View.INVISIBLE);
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
        // Unlike the pay chooser, this screen keeps its content visible under the stub.
        mConnectionStubHelper.showErrorStub();
    }

    @Override
    public void hideNetworkErrorStub() {
        mConnectionStubHelper.hideErrorStub();
    }

    public void setupViews(View view) {

        mStatusMessage = view.findViewById(R.id.textView19);

        mStatusIcon = view.findViewById(R.id.constraintLayout3);

        mReturnToBillsListTv = view.findViewById(R.id.btnToBillsList);
        mReturnToBillsListTv.setOnClickListener(v -> mPresenter.handleOnReturnToBillsList());
    }

    /**
     * When there are no arguments or no "order_id" key, the presenter's order id stays null and no
     * request is made.
     */
    private void readExtras() {
        Bundle args = getArguments();

        if (args != null && args.containsKey("order_id")) {
            mPresenter.setOrderId(args.getString("order_id"));
        }
    }

}
