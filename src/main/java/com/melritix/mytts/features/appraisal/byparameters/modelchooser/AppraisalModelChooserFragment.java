/*
 * Screen that lists the models for the brand already chosen in the shared appraisal data, then
 * hands the picked model to the host activity. onAttach requires a host that implements
 * AppraisalAutoHostCallback. onViewCreated then builds, in order, the loading dialog, the
 * loader-backed lifecycle handler, the presenter, the network stub helper and the adapter, sets up
 * the list and asks the presenter to load models. The presenter calls back through the
 * AppraisalModelChooserView methods to fill the adapter, toggle the loading dialog and swap the
 * list for the network error stub.
 */
package com.melritix.mytts.features.appraisal.byparameters.modelchooser;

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
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.features.appraisal.AppraisalAutoBaseFragment;
import com.melritix.mytts.features.appraisal.AppraisalAutoHostCallback;
import com.melritix.mytts.models.AppraisalModel;
import com.melritix.mytts.utils.dialogs.LoadingDialog;
import com.melritix.mytts.utils.networkstub.NetworkConnectionStubHelper;
import com.melritix.mytts.utils.rx.RxError;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;
import com.melritix.mytts.utils.rx.loader.LoaderLifecycleHandler;

import java.util.List;

public class AppraisalModelChooserFragment extends AppraisalAutoBaseFragment implements AppraisalModelChooserView {

    private AppraisalModelChooserAdapter mAdapter;
    private NetworkConnectionStubHelper mConnectionStubHelper;
    private AppraisalModelChooserPresenter mPresenter;
    private AppraisalAutoHostCallback mHostCallback;
    private LoadingView mLoadingView;
    private ActivityResultLauncher<Intent> mActivityResultLauncher;
    private RecyclerView mRecyclerView;

    public static AppraisalModelChooserFragment newInstance() {
        return new AppraisalModelChooserFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate because AndroidX needs result launchers registered before the
        // fragment starts. The launcher is handed to RxError.view so error handling can start an
        // activity. A RESULT_OK return reloads the models for the current brand, using mPresenter,
        // which exists only after onViewCreated.
        mActivityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent data = result.getData();
                    mPresenter.dispatchCreate(getGeneralAppraisalModel().getAppraisalBrand());
                }
            }
        });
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

        // The fragment serves as both the chooser view and the network error view. The presenter
        // is built before the stub helper and the adapter because both take it as their listener.
        mPresenter = new AppraisalModelChooserPresenter(this, lifecycleHandler, RxError.view(this, mActivityResultLauncher), this);

        mConnectionStubHelper = new NetworkConnectionStubHelper(view, mPresenter);

        mAdapter = new AppraisalModelChooserAdapter(mPresenter);

        setupViews(view);

        mPresenter.dispatchCreate(getGeneralAppraisalModel().getAppraisalBrand());
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // Fails at once when the host cannot take toolbar and navigation calls, since setupViews
        // and closeScreen use mHostCallback without a null check.
        if (context instanceof AppraisalAutoHostCallback) {
            mHostCallback = (AppraisalAutoHostCallback) context;
        } else {
            throw new IllegalArgumentException(context.toString() + " must implement AppraisalAutoHostCallback");
        }
    }

    @Override
    public void setModels(List<AppraisalModel> models) {
        mAdapter.setAppraisalModels(models);
    }

    @Override
    public void closeScreen(AppraisalModel appraisalModel) {
        mHostCallback.openAppraisalFirstStepScreen(appraisalModel);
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
        // The list is hidden while the stub shows, and hideNetworkErrorStub undoes both steps in
        // reverse order.
        mRecyclerView.setVisibility(View.GONE);
        mConnectionStubHelper.showErrorStub();
    }

    @Override
    public void hideNetworkErrorStub() {
        mConnectionStubHelper.hideErrorStub();
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Needs mAdapter built and the host attached; onViewCreated calls it after the adapter exists,
     * so the RecyclerView never gets a null adapter.
     */
    protected void setupViews(View view) {
        mHostCallback.setupToolbar(R.string.car_appraisal_model_title);

        mRecyclerView = view.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        mRecyclerView.setAdapter(mAdapter);
    }
}
