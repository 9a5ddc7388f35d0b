/*
 * Runs the "more operations" menu screen. It inflates the layout, ties each button found in
 * setupViews to a presenter handler, and the presenter calls back through the MoreOperationsView
 * methods to open other activities, fill in the user name and showcase car counts, or switch
 * between content and the network error stub. On every resume it asks the presenter to reload user
 * info and car counts, so the labels refresh after the user returns from any screen opened here.
 * Valuation and body repair are started for a result, and a successful result goes through the
 * presenter to a confirmation dialog.
 */
package com.melritix.mytts.features.moreoperations;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.features.bodyrepair.carchooser.BodyRepairCarChooserActivity;
import com.melritix.mytts.features.bonusprogramm.BonusProgrammHostActivity;
import com.melritix.mytts.features.carshowcase.CarShowcaseFilterActivity;
import com.melritix.mytts.features.chat.ChatActivity;
import com.melritix.mytts.features.feedbackpolls.FeedbackPollsActivity;
import com.melritix.mytts.features.newcarshowcase.NewCarShowcaseFilterActivity;
import com.melritix.mytts.features.profile.ProfileActivity;
import com.melritix.mytts.features.promotions.PromotionsHostActivity;
import com.melritix.mytts.features.valuationcar.carchooser.ValuationCarChooserActivity;
import com.melritix.mytts.utils.RequestCode;
import com.melritix.mytts.utils.dialogs.GarageTechnicalServicingResultDialog;
import com.melritix.mytts.utils.dialogs.LoadingDialog;
import com.melritix.mytts.utils.networkstub.NetworkConnectionStubHelper;
import com.melritix.mytts.utils.rx.RxError;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;
import com.melritix.mytts.utils.rx.loader.LoaderLifecycleHandler;
import com.melritix.mytts.widgets.AddCarItemActionButton;

public class MoreOperationsFragment extends Fragment implements MoreOperationsView {

    /**
     * Both showcase buttons start with count-less labels set in setupViews; the setNewCarsCount
     * and setTradeInCarsCount calls replace these labels once counts arrive.
     */
    private AddCarItemActionButton mNewCarShowcaseBtn;
    private AddCarItemActionButton mTradeInCarShowcaseBtn;
    /**
     * Hidden while the network error stub is shown and made visible again when the stub is hidden.
     */
    private View mContentContainer;
    private TextView mName;
    private LoadingView mLoadingView;
    /**
     * Built with the presenter, which implements NetworkConnectionErrorClickListener, so the
     * stub's repeat action can reach onRepeatClicked.
     */
    private NetworkConnectionStubHelper mConnectionStubHelper;
    private MoreOperationsPresenter mPresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fmt_more_operations, container, false);
        // setupViews runs before mPresenter is assigned. Its click lambdas read mPresenter only
        // when a button is tapped, and by then the presenter created below is in place.
        setupViews(view);
        LifecycleHandler lifecycleHandler = LoaderLifecycleHandler.create(requireContext(), getLoaderManager());
        // The fragment is passed both as the MoreOperationsView and as the
        // NetworkConnectionErrorView, since the view interface extends it. The general error view
        // is an RxError wrapper around the fragment.
        mPresenter = new MoreOperationsPresenter(this, lifecycleHandler, this, RxError.view(this));
        mConnectionStubHelper = new NetworkConnectionStubHelper(view, mPresenter);
        // Dialog-backed loading view on the fragment manager. showLoadingIndicator and
        // hideLoadingIndicator delegate to it, so they need onCreateView to have run first.
        mLoadingView = LoadingDialog.view(requireFragmentManager());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both loads also run on the first resume after onCreateView, so the initial fill and
        // later refreshes use the same path.
        mPresenter.getUserInfo();
        mPresenter.getCarsCount();
    }

    @Override
    public void openProfileScreen() {
        ProfileActivity.start(requireContext());
    }

    @Override
    public void openNewCarShowcaseScreen() {
        NewCarShowcaseFilterActivity.start(requireContext());
    }

    @Override
    public void openCarShowcaseScreen() {
        CarShowcaseFilterActivity.start(requireContext());
    }

    @Override
    public void openCarValuationScreen() {
        // Started with this fragment as the caller, so its outcome comes back to onActivityResult
        // below.
        ValuationCarChooserActivity.startForResult(this);
    }

    @Override
    public void openBodyRepairScreen() {
        BodyRepairCarChooserActivity.startForResult(this);
    }

    @Override
    public void openChatScreen() {
        ChatActivity.start(requireContext());
    }

    @Override
    public void openBonusScreen() {
        BonusProgrammHostActivity.startForResult(this);
    }

    @Override
    public void openPollsScreen() {
        FeedbackPollsActivity.start(requireContext());
    }

    @Override
    public void openPromotionsScreen() {
        PromotionsHostActivity.start(requireContext());
    }

    @Override
    public void setName(String name) {
        mName.setText(name);
    }

    @Override
    public void setNewCarsCount(String newCarsCount) {
        // The count string is passed as a format argument to the resource template, replacing the
        // count-less label set in setupViews.
        mNewCarShowcaseBtn.setData(getString(R.string.more_operations_new_car_window, newCarsCount));
    }

    @Override
    public void setTradeInCarsCount(String tradeInCarsCount) {
        mTradeInCarShowcaseBtn.setData(getString(R.string.more_operations_car_window, tradeInCarsCount));
    }

    @Override
    public void showNetworkErrorStub() {
        // Content is hidden before the stub appears. hideNetworkErrorStub reverses this order by
        // removing the stub first and then showing the content.
        mContentContainer.setVisibility(View.GONE);
        mConnectionStubHelper.showErrorStub();
    }

    @Override
    public void hideNetworkErrorStub() {
        mConnectionStubHelper.hideErrorStub();
        mContentContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 9983 and 9985 must match the request codes used by
        // ValuationCarChooserActivity.startForResult and
        // BodyRepairCarChooserActivity.startForResult; cancelled results show nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == RequestCode.VALUATION_CAR) {
            // The presenter chooses the valuation success text and calls back
            // showRecordingResultsMessage with its resource id.
            mPresenter.onValuationCarRecordCreating();
        }
        if (resultCode == Activity.RESULT_OK && requestCode == RequestCode.BODY_REPAIR) {
            mPresenter.onBodyRepairRecordCreating();
        }
    }

    @Override
    public void showRecordingResultsMessage(@StringRes int successMessage) {
        // Resolves the resource here and delegates to the String overload, so both forms end in
        // the same dialog.
        showRecordingResultsMessage(getString(successMessage));
    }

    @Override
    public void showRecordingResultsMessage(String successMessage) {
        // Uses the child fragment manager, so the dialog is managed by this fragment rather than
        // by its host activity.
        GarageTechnicalServicingResultDialog.showWithText(getChildFragmentManager(), successMessage);
    }

    /**
     * Finds the views in the inflated layout, sets the initial showcase labels and maps each
     * button to a presenter handler. It must run before any setter that touches mName or the
     * showcase buttons, which would otherwise be null.
     */
    private void setupViews(View view) {
        mContentContainer = view.findViewById(R.id.fragmentContainer);
        mNewCarShowcaseBtn = view.findViewById(R.id.btnNewCarShowcase);
        mNewCarShowcaseBtn.setData(getString(R.string.more_operations_new_car_window_without_car_count));
        mTradeInCarShowcaseBtn = view.findViewById(R.id.btnCarShowcase);
        mTradeInCarShowcaseBtn.setData(getString(R.string.more_operations_car_window_without_car_count));

        view.findViewById(R.id.btnProfile).setOnClickListener(v -> mPresenter.handleProfileClick());
        // Looks up the same view stored in mNewCarShowcaseBtn again, this time only to attach its
        // click handler.
        view.findViewById(R.id.btnNewCarShowcase).setOnClickListener(v -> mPresenter.handleNewCarShowcaseClick());
        view.findViewById(R.id.btnCarShowcase).setOnClickListener(v -> mPresenter.handleCarShowcaseClick());
        view.findViewById(R.id.btnCarValuation).setOnClickListener(v -> mPresenter.handleCarValuationClick());
        view.findViewById(R.id.btnBodyRepair).setOnClickListener(v -> mPresenter.handleBodyRepairClick());
        view.findViewById(R.id.btnPolls).setOnClickListener(v -> mPresenter.handlePollsClick());
        view.findViewById(R.id.btnChat).setOnClickListener(v -> mPresenter.handleChatClick());
        view.findViewById(R.id.btnPromotions).setOnClickListener(v -> mPresenter.handlePromotionsClick());

        mName = view.findViewById(R.id.profileName);
    }

    @Override
    public void showLoadingIndicator() {
        mLoadingView.showLoadingIndicator();
    }

    @Override
    public void hideLoadingIndicator() {
        mLoadingView.hideLoadingIndicator();
    }
}
