/*
 * Shows the model years for the brand and model chosen earlier in the appraisal flow, then hands
 * the picked year to the host activity. onAttach requires a host that implements
 * AppraisalAutoHostCallback. onViewCreated then builds the loading view, a loader-backed lifecycle
 * handler, the presenter and the adapter, and starts the fetch. After that the presenter drives
 * this fragment through the view interface: it toggles the loading indicator and the network stub,
 * supplies the year list and asks it to close with a year.
 */
package com.melritix.mytts.features.appraisal.byparameters.yearchooser;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.features.appraisal.AppraisalAutoBaseFragment;
import com.melritix.mytts.features.appraisal.AppraisalAutoHostCallback;
import com.melritix.mytts.models.AppraisalYear;
import com.melritix.mytts.utils.dialogs.LoadingDialog;
import com.melritix.mytts.utils.networkstub.NetworkConnectionStubHelper;
import com.melritix.mytts.utils.rx.RxError;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;
import com.melritix.mytts.utils.rx.loader.LoaderLifecycleHandler;

import java.util.List;

public class AppraisalYearChooserFragment extends AppraisalAutoBaseFragment implements AppraisalYearChooserView {

    /**
     * Set in onAttach. setupViews and closeScreen both call it, so both must run after attach.
     */
    private AppraisalAutoHostCallback mHostCallback;

    private RecyclerView mRecyclerView;
    private AppraisalYearChooserAdapter mAdapter;
    private AppraisalYearChooserPresenter mPresenter;

    private LoadingView mLoadingView;
    private NetworkConnectionStubHelper mConnectionStubHelper;

    public static AppraisalYearChooserFragment newInstance() {
        return new AppraisalYearChooserFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fmt_appraisal_chooser, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLoadingView = LoadingDialog.view(getChildFragmentManager());
        LifecycleHandler lifecycleHandler = LoaderLifecycleHandler.create(requireContext(), LoaderManager.getInstance(this));
        // The fragment is passed twice, once as the presenter's view and once as its network error
        // view.
        mPresenter = new AppraisalYearChooserPresenter(this, lifecycleHandler, RxError.view(this), this);
        // The presenter is the stub helper's NetworkConnectionErrorClickListener. Its
        // onRepeatClicked fetches again with the brand and model ids it stored.
        mConnectionStubHelper = new NetworkConnectionStubHelper(view, mPresenter);
        // The presenter is also the row click listener, so a tapped year goes to
        // onAppraisalYearClick and then back to closeScreen here.
        mAdapter = new AppraisalYearChooserAdapter(mPresenter);
        // Views are set up before dispatchCreate because the fetch can call setYears or the stub
        // methods, which use mRecyclerView.
        setupViews(view);
        mPresenter.dispatchCreate(getGeneralAppraisalModel().getAppraisalBrand(), getGeneralAppraisalModel().getAppraisalModel());
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Fails at attach time with a clear message, instead of a ClassCastException on the first
        // callback.
        if (!(context instanceof AppraisalAutoHostCallback)) {
            throw new IllegalArgumentException(context.toString() + " must implement AppraisalAutoHostCallback");
        }
        mHostCallback = (AppraisalAutoHostCallback) context;
    }

    @Override
    public void closeScreen(AppraisalYear appraisalYear) {
        mHostCallback.openAppraisalFirstStepScreen(appraisalYear);
    }

    @Override
    public void setYears(List<AppraisalYear> items) {
        mAdapter.setAppraisalYears(items);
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
        // Hides the list while the stub is shown. hideNetworkErrorStub undoes both steps in
        // reverse order.
        mRecyclerView.setVisibility(View.GONE);
        mConnectionStubHelper.showErrorStub();
    }

    @Override
    public void hideNetworkErrorStub() {
        mConnectionStubHelper.hideErrorStub();
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    protected void setupViews(View view) {
        // The toolbar title belongs to the host, so it is set through the callback.
        mHostCallback.setupToolbar(R.string.car_appraisal_year_title);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        mRecyclerView.setAdapter(mAdapter);
    }
}
