/*
 * Shows the bank offers for a credit request and sends an order for the selected offers. The
 * request arrives in the fragment arguments, and readArguments hands it to BankChooserPresenter,
 * which loads the banks and calls back into this fragment. The fragment acts as the loading view,
 * the empty-stub view and the network-error view at once. Only one of content, empty stub and
 * error stub is visible at a time, because each show method hides the content container and each
 * hide method restores it. A successful send goes on to the host activity, which closes the whole
 * flow.
 */
package com.melritix.mytts.features.creditcalculator.bankchooser;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.features.creditcalculator.CreditCalculatorHostCallback;
import com.melritix.mytts.features.creditcalculator.bankchooser.adapters.BankChooserAdapter;
import com.melritix.mytts.models.Bank;
import com.melritix.mytts.models.api.request.GetCreditCarfinRequest;
import com.melritix.mytts.utils.dialogs.LoadingDialog;
import com.melritix.mytts.utils.networkstub.NetworkConnectionStubHelper;
import com.melritix.mytts.utils.rx.RxError;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;
import com.melritix.mytts.utils.rx.loader.LoaderLifecycleHandler;

import java.util.List;

public class BankChooserFragment extends Fragment implements BankChooserView {

    private static final String EXTRA_CREDIT_CARFIN_REQUEST = "extra_payment_credit_carfin_request";

    private CreditCalculatorHostCallback mHostCallback;
    private BankChooserPresenter mPresenter;

    private LoadingView mLoadingView;
    private NetworkConnectionStubHelper mConnectionStubHelper;

    private View mContentContainer, mEmptyStub;

    private RecyclerView mRecyclerView;

    private TextView mSendOrderBtn;

    /**
     * Arguments survive fragment recreation, so the request is read back from them in
     * readArguments instead of being kept in a field.
     */
    public static BankChooserFragment newInstance(GetCreditCarfinRequest getCreditCarfinRequest) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_CREDIT_CARFIN_REQUEST, getCreditCarfinRequest);

        BankChooserFragment fragment = new BankChooserFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fmt_bank_chooser, container, false);

        mLoadingView = LoadingDialog.view(requireFragmentManager());
        LifecycleHandler lifecycleHandler = LoaderLifecycleHandler.create(requireContext(), getLoaderManager());

        // The fragment is passed three times because it implements BankChooserView,
        // NetworkConnectionErrorView and SearchEmptyStubView; a new presenter, and so a new bank
        // request, is made every time the view is created.
        mPresenter = new BankChooserPresenter(this, lifecycleHandler, RxError.view(this), this, this);
        // The helper gets the presenter, which implements NetworkConnectionErrorClickListener, so
        // a retry from the error stub reaches onRepeatClicked.
        mConnectionStubHelper = new NetworkConnectionStubHelper(view, mPresenter);

        setupViews(view);
        readArguments();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement CreditCalculatorHostCallback, or attaching throws
        // IllegalArgumentException.
        if (context instanceof CreditCalculatorHostCallback) {
            mHostCallback = (CreditCalculatorHostCallback) context;
        } else {
            throw new IllegalArgumentException(context.toString() + " must implement BonusProgrammHostCallback");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach so the fragment keeps no reference to an activity that has gone.
        mHostCallback = null;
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
        // The content is hidden before the stub is shown so the two never appear together.
        mContentContainer.setVisibility(View.GONE);
        mConnectionStubHelper.showErrorStub();
    }

    @Override
    public void hideNetworkErrorStub() {
        mConnectionStubHelper.hideErrorStub();
        mContentContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSearchEmptyStub() {
        mContentContainer.setVisibility(View.GONE);
        mEmptyStub.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideSearchEmptyStub() {
        mEmptyStub.setVisibility(View.GONE);
        mContentContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void showBanks(List<Bank> banks, List<Bank> selectedBanks) {
        // The send button appears only once there is a list to choose from, and the layout manager
        // and adapter are built anew on each call.
        mSendOrderBtn.setVisibility(View.VISIBLE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
        mRecyclerView.setLayoutManager(layoutManager);
        // selectedBanks is the presenter's own selection list, the same one handleOnSendOrderClick
        // reads later.
        BankChooserAdapter adapter = new BankChooserAdapter(banks, selectedBanks);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void closeScreenWithSuccess() {
        // Passes success to the host, which sets RESULT_OK and finishes the activity.
        mHostCallback.closeScreenWithSuccess();
    }

    private void setupViews(View view) {
        mEmptyStub = view.findViewById(R.id.llSearchEmptyStub);
        TextView emptyText = view.findViewById(R.id.tvEmptyStub);
        // The shared empty-stub layout gets text specific to the calculator.
        emptyText.setText(getString(R.string.credit_calculator_empty_stub));

        mContentContainer = view.findViewById(R.id.contentContainer);

        mRecyclerView = view.findViewById(R.id.recyclerView);

        mSendOrderBtn = view.findViewById(R.id.btnSendOrder);
        // Clicks go to the presenter, which ignores them while no bank is selected.
        mSendOrderBtn.setOnClickListener(v -> mPresenter.handleOnSendOrderClick());

    }

    private void readArguments() {
        Bundle bundle = getArguments();
        // Without a request the presenter is never asked for banks, and the list stays empty.
        if (bundle == null || !bundle.containsKey(EXTRA_CREDIT_CARFIN_REQUEST)) {
            return;
        }
        GetCreditCarfinRequest getCreditCarfinRequest = bundle.getParcelable(EXTRA_CREDIT_CARFIN_REQUEST);
        mPresenter.getBanks(getCreditCarfinRequest);
    }
}
