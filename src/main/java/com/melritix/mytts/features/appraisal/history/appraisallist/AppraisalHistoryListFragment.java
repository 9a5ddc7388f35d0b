/*
 * Shows the appraisal history as a vertical RecyclerView list. Loading, error handling and the
 * reload on a successful activity result are all driven by AppraisalHistoryListPresenter. The
 * presenter is built in onViewCreated and also acts as the adapter's click listener and the
 * network stub's retry listener. Item clicks come back through onAppraisalClick and are forwarded
 * to the host activity. Network failures swap the list for a connection stub, and an empty result
 * shows a separate empty label.
 */
package com.melritix.mytts.features.appraisal.history.appraisallist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.features.appraisal.AppraisalAutoBaseFragment;
import com.melritix.mytts.features.appraisal.AppraisalAutoHostCallback;
import com.melritix.mytts.features.appraisal.history.appraisallist.adapter.AppraisalHistoryListAdapter;
import com.melritix.mytts.models.appraisal.startpage.AppraisalListItem;
import com.melritix.mytts.utils.dialogs.LoadingDialog;
import com.melritix.mytts.utils.networkstub.NetworkConnectionStubHelper;
import com.melritix.mytts.utils.rx.RxError;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;
import com.melritix.mytts.utils.rx.loader.LoaderLifecycleHandler;

import java.util.List;

public class AppraisalHistoryListFragment extends AppraisalAutoBaseFragment implements AppraisalHistoryListView {
    private LoadingView mLoadingView;
    private NetworkConnectionStubHelper mConnectionStubHelper;

    private TextView mEmptyHistoryListTv;
    private RecyclerView mRecyclerView;

    private AppraisalHistoryListAdapter mAdapter;
    private AppraisalAutoHostCallback mHostCallback;
    /**
     * Registered in onCreate because activity result registration has to happen before the
     * fragment is started. The same launcher is handed to the error view built in onViewCreated.
     */
    private ActivityResultLauncher<Intent> mActivityResultLauncher;
    private AppraisalHistoryListPresenter mPresenter;

    public static AppraisalHistoryListFragment newInstance() {
        return new AppraisalHistoryListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivityResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult activityResult) {
                        // Only a RESULT_OK result triggers a reload of the list; any other result
                        // code is ignored.
                        if (activityResult.getResultCode() == Activity.RESULT_OK) {
                            activityResult.getData();
                            mPresenter.dispatchCreate();
                        }
                    }
                }
        );
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fmt_appraisal_history_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The order matters: the presenter must exist before the stub helper and the adapter,
        // which both take it as their listener. The adapter must exist before setupViews attaches
        // it. dispatchCreate goes last, so the views it updates are ready.
        mLoadingView = LoadingDialog.view(getChildFragmentManager());
        // The lifecycle handler is tied to this fragment's LoaderManager, which the presenter uses
        // to key its request.
        LifecycleHandler lifecycleHandler = LoaderLifecycleHandler.create(requireContext(), LoaderManager.getInstance(this));

        ErrorView errorView = RxError.view(this, mActivityResultLauncher);
        // The fragment is passed twice: once as the list view and once as the network connection
        // error view.
        mPresenter = new AppraisalHistoryListPresenter(this, lifecycleHandler, errorView, this);
        mConnectionStubHelper = new NetworkConnectionStubHelper(view, mPresenter);
        mAdapter = new AppraisalHistoryListAdapter(mPresenter);

        setupViews(view);
        mPresenter.dispatchCreate();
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
    public void onDetach() {
        super.onDetach();
        // The host reference is cleared on detach, so callbacks that use it are only valid while
        // attached.
        if (mHostCallback != null) {
            mHostCallback = null;
        }
    }

    /**
     * The empty label is shown here when the list is empty and hidden otherwise. After a reload
     * that returns items, it is hidden again.
     */
    @Override
    public void setAppraisalHistoryList(List<AppraisalListItem> list) {
        if (list.isEmpty()) {
            mEmptyHistoryListTv.setVisibility(View.VISIBLE);
        } else {
            mEmptyHistoryListTv.setVisibility(View.GONE);
        }
        mAdapter.setAppraisalHistoryList(list);
    }

    @Override
    public void onAppraisalClick(AppraisalListItem appraisalListItem) {
        // The presenter calls this for adapter clicks; the host decides what opening the details
        // means.
        mHostCallback.handleOnAppraisalDetailsClick(appraisalListItem);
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
        // The list is hidden before the stub appears; hideNetworkErrorStub reverses this order,
        // removing the stub first and then showing the list.
        mRecyclerView.setVisibility(View.GONE);
        mConnectionStubHelper.showErrorStub();
    }

    @Override
    public void hideNetworkErrorStub() {
        mConnectionStubHelper.hideErrorStub();
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    private void setupViews(View v) {
        // Relies on mHostCallback, which onAttach sets before onViewCreated runs.
        mHostCallback.setupToolbar(R.string.car_appraisal_appraisal_history_list_title);
        mEmptyHistoryListTv = v.findViewById(R.id.tvEmptyHistoryList);
        mRecyclerView = v.findViewById(R.id.rvHistoryItems);

        // A default LinearLayoutManager lays the items out in a single vertical list.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        mRecyclerView.setAdapter(mAdapter);
    }
}
