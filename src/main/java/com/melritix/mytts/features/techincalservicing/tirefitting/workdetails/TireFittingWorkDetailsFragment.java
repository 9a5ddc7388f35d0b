/*
 * Screen showing the price of the chosen tire-fitting work and forwarding the user's choice to the
 * host activity. newInstance packs the arguments. onViewCreated builds the presenter, binds views,
 * loads the arguments into the presenter and then starts the load. That order matters, because the
 * load reads the car and work uid set by readExtras. The host must implement
 * TechnicalServicingHostCallback, which onAttach enforces. The presenter calls back through the
 * view methods to show the price, set the card's click target or switch to the no-price layout.
 */
package com.melritix.mytts.features.techincalservicing.tirefitting.workdetails;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.features.techincalservicing.host.TechnicalServicingHostCallback;
import com.melritix.mytts.models.Car;
import com.melritix.mytts.models.workspecifications.WorkSpecificationsResponse;
import com.melritix.mytts.utils.ViewUtils;
import com.melritix.mytts.utils.dialogs.LoadingDialog;
import com.melritix.mytts.utils.networkstub.NetworkConnectionStubHelper;
import com.melritix.mytts.utils.rx.RxError;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;
import com.melritix.mytts.utils.rx.loader.LoaderLifecycleHandler;

public class TireFittingWorkDetailsFragment extends Fragment implements TireFittingWorkDetailsView {

    public static final String EXTRA_STANDARD_WORKS_NAME = "extra_standard_works_name";
    /**
     * Carries the work uid string that readExtras hands to the presenter for the specification
     * request.
     */
    public static final String EXTRA_STANDARD_OPERATIONS = "extra_special_operations";
    private static final String EXTRA_CAR_INFO = "extra_car_info";
    /**
     * Optional. readExtras does not check it, so Bundle.getInt yields 0 when it is absent.
     */
    private static final String EXTRA_CHOSEN_POSITION = "extra_chosen_position";

    private LoadingView mLoadingView;

    private LinearLayout mCallbackField;
    private TextView mConfirmButton;
    private TextView mOrderCallbackButton;
    private LinearLayout mLinearLayout;
    private LinearLayout mNotell;
    private TextView mNoteTv;
    private TextView mStandardWorksName;
    private ConstraintLayout mBtnStandardWork;
    private TextView mStandardWorkPrice;
    private LinearLayout mBtnEmptyWork;

    private TireFittingWorkDetailsPresenter mPresenter;
    private TechnicalServicingHostCallback mHostCallback;
    private NetworkConnectionStubHelper mConnectionStubHelper;

    public TireFittingWorkDetailsFragment() {

    }

    /**
     * The only supported constructor path. readExtras throws if the operations, name or car
     * arguments are missing.
     */
    public static TireFittingWorkDetailsFragment newInstance(String standardWorkRequestArg, String standardWorkName, Car carInfo, int chosenPosition) {
        Bundle arguments = new Bundle();
        arguments.putString(EXTRA_STANDARD_OPERATIONS, standardWorkRequestArg);
        arguments.putString(EXTRA_STANDARD_WORKS_NAME, standardWorkName);
        arguments.putParcelable(EXTRA_CAR_INFO, carInfo);
        arguments.putInt(EXTRA_CHOSEN_POSITION, chosenPosition);
        TireFittingWorkDetailsFragment fragment = new TireFittingWorkDetailsFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fmt_tire_fitting_work_details, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLoadingView = LoadingDialog.view(requireFragmentManager());
        // Ties the presenter's specification request to this fragment's LoaderManager through the
        // lifecycle handler.
        LifecycleHandler lifecycleHandler = LoaderLifecycleHandler.create(requireContext(), LoaderManager.getInstance(this));
        // The fragment acts as both the screen view and the connection-error view.
        mPresenter = new TireFittingWorkDetailsPresenter(this, lifecycleHandler, RxError.view(this), this);
        mConnectionStubHelper = new NetworkConnectionStubHelper(view, mPresenter);
        // setupViews must run before dispatchCreate, because the presenter's callbacks write to
        // the views bound here.
        setupViews(view);
        readExtras();
        mPresenter.dispatchCreate();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host without the callback fails immediately rather than at the first
        // forwarded event.
        if (context instanceof TechnicalServicingHostCallback) {
            mHostCallback = (TechnicalServicingHostCallback) context;
        } else {
            throw new IllegalArgumentException(context.toString() + " must implement " + TechnicalServicingHostCallback.class.getSimpleName());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mHostCallback != null) {
            mHostCallback = null;
        }
    }

    @Override
    public void showLoadingIndicator() {
        mLoadingView.showLoadingIndicator();
    }

    @Override
    public void hideLoadingIndicator() {
        mLoadingView.hideLoadingIndicator();
    }

    /**
     * Both connection-stub callbacks are empty, so this screen shows nothing for connection errors
     * itself.
     */
    @Override
    public void showNetworkErrorStub() {
    }

    @Override
    public void hideNetworkErrorStub() {
    }

    @Override
    public void setStandardOperationsName(String standardListName) {
        mStandardWorksName.setText(standardListName);
        mNotell.setVisibility(View.VISIBLE);
    }

    /**
     * This and the two setters below write the same card and price text, so whichever the
     * presenter calls last wins. A null price leaves the card untouched. For example, "2500" is
     * shown as "2500 " followed by the rub string.
     */
    @Override
    public void setStandardWork(String summPrice) {
        if (summPrice != null) {
            mBtnStandardWork.setVisibility(View.VISIBLE);
            String summPriceRub = summPrice + " " + getResources().getString(R.string.rub);
            mStandardWorkPrice.setText(summPriceRub);
        }
    }
    @Override
    public void setEconomWork(String economPrice) {
        if (economPrice != null) {
            mBtnStandardWork.setVisibility(View.VISIBLE);
            String summPriceRub = economPrice + " " + getResources().getString(R.string.rub);
            mStandardWorkPrice.setText(summPriceRub);
        }
    }
    @Override
    public void setWorkWithoutDetails(String workPrice) {
        if (workPrice != null) {
            mBtnStandardWork.setVisibility(View.VISIBLE);
            String summPriceRub = workPrice + " " + getResources().getString(R.string.rub);
            mStandardWorkPrice.setText(summPriceRub);
        }
    }
    /**
     * Switches to the no-price layout: note text without padding and the callback field. A tap on
     * the work card now takes the empty-operation path instead of confirming a specification.
     */
    @Override
    public void setEmptyWork() {
        mNoteTv.setText(R.string.tire_fitting_no_price_note);
        mNoteTv.setPadding(0, 0, 0, 0);
        mCallbackField.setVisibility(View.VISIBLE);
        mBtnStandardWork.setOnClickListener(view -> {
            mPresenter.onEmptyOperationClick();
        });
    }
    /**
     * Each call replaces the card's previous listener, so the last specification passed becomes
     * the one confirmed.
     */
    @Override
    public void setStandardOperationClickListener(WorkSpecificationsResponse standardWorkResponse) {
        mBtnStandardWork.setOnClickListener(view -> {
            mPresenter.onStandardWorkConfirm(standardWorkResponse);
        });
    }
    /**
     * Passes the JSON request argument and the chosen specification to the host.
     */
    @Override
    public void onStandardWorkConfirm(String standardWorkRequestArg, WorkSpecificationsResponse chosenStandardWork) {
        mHostCallback.onStandardWorkConfirm(standardWorkRequestArg, chosenStandardWork);
    }

    @Override
    public void showCallBackMessage(int stringResource) {
        ViewUtils.showLongToast(requireContext(), stringResource);
    }

    /**
     * Delegates back navigation to the host activity.
     */
    @Override
    public void returnToPreviousScreen() {
        mHostCallback.onBackPressed();
    }

    @Override
    public void onEmptyOperationClick(String standardWorkComment) {
        mHostCallback.setCommentAndOpenStorageChooserScreen(standardWorkComment);
    }

    private void setupViews(View view) {
        // The host's toolbar carries the title, so the fragment's own toolbar is hidden.
        mHostCallback.setupToolbar(R.string.maintenance_recording_tire_fitting);
        View toolbar = view.findViewById(R.id.toolbar);
        toolbar.setVisibility(View.GONE);

        mCallbackField = view.findViewById(R.id.llCallBack);
        mConfirmButton = view.findViewById(R.id.btnConfirm);
        // Confirm follows the same empty-operation path as the no-price card.
        mConfirmButton.setOnClickListener(view1 -> {
            mPresenter.onEmptyOperationClick();
        });
        mOrderCallbackButton = view.findViewById(R.id.btnCallback);
        mOrderCallbackButton.setOnClickListener(view1 -> {
            mPresenter.callToMe();
        });
        mLinearLayout = view.findViewById(R.id.linear_layout);
        mNotell = view.findViewById(R.id.llNote);
        mNoteTv = view.findViewById(R.id.tvNote);
        mStandardWorksName = view.findViewById(R.id.tvStandardWorksName);
        mBtnStandardWork = view.findViewById(R.id.clStandardWork);
        mStandardWorkPrice = view.findViewById(R.id.tvStandardWorkPrice);
        mBtnEmptyWork = view.findViewById(R.id.btnEmptyWork);
    }

    /**
     * Checks only three of the four keys, then copies all four values into the presenter.
     */
    private void readExtras() {
        Bundle arguments = getArguments();
        if (arguments == null || !arguments.containsKey(EXTRA_STANDARD_OPERATIONS) || !arguments.containsKey(EXTRA_STANDARD_WORKS_NAME) || !arguments.containsKey(EXTRA_CAR_INFO)) {
            throw new UnsupportedOperationException("Fragment should be started using the static newInstance() method");
        }
        mPresenter.saveScreenData(arguments.getString(EXTRA_STANDARD_OPERATIONS), arguments.getString(EXTRA_STANDARD_WORKS_NAME), arguments.getParcelable(EXTRA_CAR_INFO), arguments.getInt(EXTRA_CHOSEN_POSITION));
    }
}
