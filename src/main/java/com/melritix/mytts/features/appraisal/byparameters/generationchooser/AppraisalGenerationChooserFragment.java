/*
 * Shows the car generations that match the brand, model and year already chosen, and hands the
 * picked generation back to the host. onViewCreated builds a loader-backed lifecycle handler, the
 * presenter, the network error stub helper and the adapter, then starts the load with values from
 * the shared appraisal model. The presenter reports loading, results and connection errors through
 * the view methods here, and a row tap returns to the first step with the selection.
 */
package com.melritix.mytts.features.appraisal.byparameters.generationchooser;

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
import com.melritix.mytts.models.AppraisalGeneration;
import com.melritix.mytts.utils.dialogs.LoadingDialog;
import com.melritix.mytts.utils.networkstub.NetworkConnectionStubHelper;
import com.melritix.mytts.utils.rx.RxError;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;
import com.melritix.mytts.utils.rx.loader.LoaderLifecycleHandler;

import java.util.List;

public class AppraisalGenerationChooserFragment extends AppraisalAutoBaseFragment implements
        AppraisalGenerationChooserView {

    private RecyclerView mRecyclerView;
    private LoadingView mLoadingView;
    private AppraisalGenerationChooserPresenter mPresenter;
    private AppraisalGenerationChooserAdapter mAdapter;
    private AppraisalAutoHostCallback mHostCallback;
    private NetworkConnectionStubHelper mConnectionStubHelper;

    public static AppraisalGenerationChooserFragment newInstance() {
        return new AppraisalGenerationChooserFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fmt_appraisal_chooser, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A loading dialog hosted in the child fragment manager is shown and hidden by the
        // presenter's loading decorator.
        mLoadingView = LoadingDialog.view(getChildFragmentManager());
        LifecycleHandler lifecycleHandler = LoaderLifecycleHandler.create(requireContext(), LoaderManager
                .getInstance(this));
        // This fragment is passed twice, as the screen view and as the network error view; RxError
        // wraps it as the error view.
        mPresenter = new AppraisalGenerationChooserPresenter(this, lifecycleHandler, RxError.view(this), this);
        // The presenter is passed as the stub's repeat listener, so a retry tap reloads through
        // onRepeatClicked.
        mConnectionStubHelper = new NetworkConnectionStubHelper(view, mPresenter);
        // The adapter must exist before setupViews, which attaches it to the RecyclerView.
        mAdapter = new AppraisalGenerationChooserAdapter(mPresenter);
        setupViews(view);
        // Unlike the first step, this reads brand, model and year from the model with no null
        // check.
        mPresenter.dispatchCreate(getGeneralAppraisalModel().getAppraisalBrand(),
                getGeneralAppraisalModel().getAppraisalModel(), getGeneralAppraisalModel().getAppraisalYear());
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof AppraisalAutoHostCallback) {
            mHostCallback = (AppraisalAutoHostCallback) context;
        } else {
            throw new IllegalArgumentException(context.toString() + " must implement AppraisalAutoHostCallback");
        }
    }

    @Override
    public void setGenerations(List<AppraisalGeneration> appraisalGenerations) {
        mAdapter.setAppraisalGenerations(appraisalGenerations);
    }

    @Override
    public void closeScreen(AppraisalGeneration appraisalGeneration) {
        // A row tap goes back to the first step with the chosen generation.
        mHostCallback.openAppraisalFirstStepScreen(appraisalGeneration);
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
        // The list is hidden while the error stub shows, and hideNetworkErrorStub restores it in
        // the reverse order.
        mRecyclerView.setVisibility(View.GONE);
        mConnectionStubHelper.showErrorStub();
    }

    @Override
    public void hideNetworkErrorStub() {
        mConnectionStubHelper.hideErrorStub();
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    protected void setupViews(@NonNull View view) {
        // Uses mHostCallback, which onAttach sets before the view is created.
        mHostCallback.setupToolbar(R.string.car_appraisal_generation_title);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        mRecyclerView.setAdapter(mAdapter);
    }

}
