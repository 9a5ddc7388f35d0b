/*
 * Shows a list of appraisal cities and hands the chosen one back to the hosting activity. onAttach
 * requires the host to implement AppraisalAutoHostCallback, and onCreateView then builds the
 * presenter, adapter and error stub around this fragment and asks the presenter to load cities.
 * The presenter calls back into setCities, the loading and stub methods, and closeScreen when a
 * row is tapped. closeScreen stores the city in the appraisal model from the base fragment before
 * notifying the host.
 */
package com.melritix.mytts.features.appraisal.citychooser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.features.appraisal.AppraisalAutoBaseFragment;
import com.melritix.mytts.features.appraisal.AppraisalAutoHostCallback;
import com.melritix.mytts.features.appraisal.citychooser.adapter.AppraisalCityChooserAdapter;
import com.melritix.mytts.models.appraisal.city.AppraisalCity;
import com.melritix.mytts.utils.dialogs.LoadingDialog;
import com.melritix.mytts.utils.networkstub.NetworkConnectionStubHelper;
import com.melritix.mytts.utils.rx.RxError;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;
import com.melritix.mytts.utils.rx.loader.LoaderLifecycleHandler;

import java.util.List;

public class AppraisalCityChooserFragment extends AppraisalAutoBaseFragment implements AppraisalCityChooserView {

    /**
     * Key that newInstance(int) writes and readExtras reads; FeedbackChooserScreenFragment uses
     * the same string for its mileage.
     */
    private static final String EXTRA_APPRAISAL_MILEAGE = "extra_appraisal_mileage";

    private AppraisalAutoHostCallback mHostCallback;
    private AppraisalCityChooserAdapter mAdapter;

    private AppraisalCityChooserPresenter mPresenter;
    private NetworkConnectionStubHelper mConnectionStubHelper;
    private LoadingView mLoadingView;
    private ActivityResultLauncher<Intent> mActivityResultLauncher;
    private RecyclerView mRecyclerView;

    /**
     * The mileage travels in the arguments Bundle, so it survives fragment recreation and reaches
     * the presenter through readExtras.
     */
    public static AppraisalCityChooserFragment newInstance(int mileage) {
        Bundle args = new Bundle();
        args.putInt(EXTRA_APPRAISAL_MILEAGE, mileage);
        AppraisalCityChooserFragment fragment = new AppraisalCityChooserFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * No arguments are set, so readExtras passes nothing on and the presenter keeps its default
     * mileage of 0.
     */
    public static AppraisalCityChooserFragment newInstance() {
        return new AppraisalCityChooserFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate because a launcher must be registered before the fragment is
        // started, and onCreateView already hands it to the error view.
        mActivityResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // Only an OK result reloads the list; a cancelled result leaves the screen
                        // as it is.
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            result.getData();
                            mPresenter.dispatchCreate();
                        }
                    }
                }
        );
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fmt_appraisal_chooser, container, false);
        mLoadingView = LoadingDialog.view(getChildFragmentManager());
        // Loader-backed handler tied to this fragment's LoaderManager; the presenter runs its city
        // request through it under R.id.get_appraisal_cities.
        LifecycleHandler lifecycleHandler = LoaderLifecycleHandler.create(requireContext(), LoaderManager.getInstance(this));
        // The fragment is passed twice: once as the screen view and once as the connection-error
        // view, which AppraisalCityChooserView extends.
        mPresenter = new AppraisalCityChooserPresenter(
                this,
                lifecycleHandler,
                RxError.view(this, mActivityResultLauncher),
                this
        );
        mConnectionStubHelper = new NetworkConnectionStubHelper(v, mPresenter);
        mAdapter = new AppraisalCityChooserAdapter(mPresenter);

        // Order matters: readExtras needs mPresenter, and setupViews must create mRecyclerView
        // before dispatchCreate, because the presenter may call setCities or the stub methods,
        // which touch the list.
        readExtras();
        setupViews(v);
        mPresenter.dispatchCreate();
        return v;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Failing fast here means every later mHostCallback call, such as in setupViews and
        // closeScreen, can rely on a non-null host.
        if (context instanceof AppraisalAutoHostCallback) {
            mHostCallback = (AppraisalAutoHostCallback) context;
        } else {
            throw new IllegalArgumentException(context.toString() + " must implement AppraisalAutoHostCallback");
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
     * The list is hidden while the stub is shown; hideNetworkErrorStub reverses both steps in the
     * opposite order.
     */
    @Override
    public void showNetworkErrorStub() {
        mRecyclerView.setVisibility(View.GONE);
        mConnectionStubHelper.showErrorStub();
    }

    @Override
    public void hideNetworkErrorStub() {
        mConnectionStubHelper.hideErrorStub();
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void closeScreen(AppraisalCity appraisalCity) {
        // The city is written to the model before onCityChosen so the host can already read it
        // when it reacts.
        getGeneralAppraisalModel().setCity(appraisalCity);
        mHostCallback.onCityChosen();
    }

    @Override
    public void setCities(List<AppraisalCity> appraisalCities) {
        mAdapter.setCities(appraisalCities);
    }

    /**
     * Relies on onAttach having set mHostCallback, which happens before onCreateView.
     */
    private void setupViews(View v) {
        mHostCallback.setupToolbar(R.string.car_appraisal_city_title);
        mRecyclerView = v.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        mRecyclerView.setAdapter(mAdapter);
    }

    private void readExtras() {
        Bundle args = getArguments();
        // A missing mileage is tolerated here, unlike FeedbackChooserScreenFragment, which throws.
        if (args != null && args.containsKey(EXTRA_APPRAISAL_MILEAGE)) {
            mPresenter.saveScreenData(args.getInt(EXTRA_APPRAISAL_MILEAGE));
        }
    }
}
