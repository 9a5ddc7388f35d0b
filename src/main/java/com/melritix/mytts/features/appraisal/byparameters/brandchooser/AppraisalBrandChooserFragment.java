/*
 * Shows the brands available for car appraisal and passes the chosen brand to the hosting
 * activity. onViewCreated builds the presenter with this fragment as its view and as its
 * connection-error view, plus a loader-backed lifecycle handler. It then sets up the list, reads
 * the optional mileage argument and starts the first load. The presenter sends results back
 * through setBrands and the loading and stub callbacks. A row click ends in one of the two
 * closeScreen methods, and both hand off to the host, which onAttach requires to implement
 * AppraisalAutoHostCallback.
 */
package com.melritix.mytts.features.appraisal.byparameters.brandchooser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.features.appraisal.AppraisalAutoBaseFragment;
import com.melritix.mytts.features.appraisal.AppraisalAutoHostCallback;
import com.melritix.mytts.models.AppraisalBrand;
import com.melritix.mytts.utils.dialogs.LoadingDialog;
import com.melritix.mytts.utils.networkstub.NetworkConnectionStubHelper;
import com.melritix.mytts.utils.rx.RxError;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;
import com.melritix.mytts.utils.rx.loader.LoaderLifecycleHandler;

import java.util.List;

public class AppraisalBrandChooserFragment extends AppraisalAutoBaseFragment
        implements AppraisalBrandChooserView {

    public static final String EXTRA_SELECTED_BRAND = "extra_selected_brand";
    /**
     * Argument key for the mileage. Whether it is present decides which closeScreen variant a
     * brand click reaches.
     */
    private static final String EXTRA_CHOSEN_MILEAGE = "extra_mileage";

    private Toolbar mToolbar;
    private SearchView mSearchView;
    private MenuItem mSearchItem;
    private LinearLayout mButtons;
    private RecyclerView mRecyclerView;

    private LoadingView mLoadingView;
    private NetworkConnectionStubHelper mConnectionStubHelper;

    private AppraisalAutoHostCallback mHostCallback;
    private ActivityResultLauncher<Intent> mActivityResultLauncher;

    private AppraisalBrandChooserPresenter mPresenter;
    private AppraisalBrandChooserAdapter mAdapter;

    public static AppraisalBrandChooserFragment newInstance() {
        return new AppraisalBrandChooserFragment();
    }

    /**
     * Puts the mileage into the fragment arguments. For example, newInstance(50000) leads
     * readExtras to call saveScreenData(50000), so a brand click then goes to closeScreen(50000,
     * brand).
     */
    public static AppraisalBrandChooserFragment newInstance(final int mileage) {
        Bundle args = new Bundle();
        args.putInt(EXTRA_CHOSEN_MILEAGE, mileage);
        AppraisalBrandChooserFragment fragment = new AppraisalBrandChooserFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // registerForActivityResult has to be called before the fragment is started, which is why
        // this happens in onCreate. The launcher is handed to RxError.view. When an activity
        // started through it returns RESULT_OK, the presenter loads the brands again.
        mActivityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            result.getData();
                            mPresenter.dispatchCreate();
                        }
                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fmt_appraisal_chooser, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The loading view is tied to the child fragment manager, so the dialog belongs to this
        // fragment rather than to the activity.
        mLoadingView = LoadingDialog.view(getChildFragmentManager());

        // The LoaderManager is scoped to this fragment. The presenter keys its request to it with
        // R.id.get_car_brands.
        LifecycleHandler lifecycleHandler = LoaderLifecycleHandler
                .create(requireContext(), LoaderManager.getInstance(this));
        mPresenter = new AppraisalBrandChooserPresenter(this, lifecycleHandler,
                RxError.view(this, mActivityResultLauncher), this);
        // The presenter is the helper's retry listener, so tapping repeat on the stub reloads
        // brands through onRepeatClicked.
        mConnectionStubHelper = new NetworkConnectionStubHelper(view, mPresenter);

        mAdapter = new AppraisalBrandChooserAdapter(mPresenter);

        // setupViews needs mAdapter to exist already. readExtras stores the mileage in the
        // presenter before dispatchCreate starts the load.
        setupViews(view);
        readExtras();

        mPresenter.dispatchCreate();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast with IllegalArgumentException if the host activity does not implement the
        // callback. Later code uses mHostCallback without a null check.
        if (context instanceof AppraisalAutoHostCallback) {
            mHostCallback = (AppraisalAutoHostCallback) context;
        } else {
            throw new IllegalArgumentException(context.toString()
                    + " must implement AppraisalAutoHostCallback");
        }
    }

    @Override
    public void setBrands(List<AppraisalBrand> brands) {
        mAdapter.setAppraisalBrands(brands);
    }

    @Override
    public void closeScreen(AppraisalBrand appraisalBrand) {
        // Used when no mileage was stored. The host opens the first appraisal step for this brand.
        mHostCallback.openAppraisalFirstStepScreen(appraisalBrand);
    }

    @Override
    public void closeScreen(int mileage, AppraisalBrand appraisalBrand) {
        // The host opens the feedback form with the fixed value "tradein_buyout" and the chosen
        // brand.
        mHostCallback.openChosenFeedbackFormScreen("tradein_buyout", appraisalBrand);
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
        // The list is hidden while the stub is shown. hideNetworkErrorStub reverses both steps.
        mRecyclerView.setVisibility(View.GONE);
        mConnectionStubHelper.showErrorStub();
    }

    @Override
    public void hideNetworkErrorStub() {
        mConnectionStubHelper.hideErrorStub();
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    private void setupViews(View root) {
        // Relies on onAttach having already set mHostCallback. The Android lifecycle guarantees
        // this before onViewCreated.
        mHostCallback.setupToolbar(R.string.car_appraisal_brand_title);

        mRecyclerView = root.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        mRecyclerView.setAdapter(mAdapter);
    }

    private void readExtras() {
        Bundle args = getArguments();
        if (args != null) {
            // When the key is absent, for example after newInstance(), the presenter keeps its -1
            // default and clicks take the brand-only path.
            if (args.containsKey(EXTRA_CHOSEN_MILEAGE)) {
                mPresenter.saveScreenData(args.getInt(EXTRA_CHOSEN_MILEAGE));
            }
        }
    }
}
