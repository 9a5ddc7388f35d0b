package com.melritix.mytts.features.appraisal.history.appraisallist;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.features.appraisal.history.appraisallist.adapter.AppraisalHistoryListAdapter;
import com.melritix.mytts.models.appraisal.startpage.AppraisalListItem;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorClickListener;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;
import com.melritix.mytts.utils.rx.RxDecor;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;

/**
 * Loads the history list and acts as click listener both for adapter items and for the retry
 * button of the connection-error stub.
 */
public class AppraisalHistoryListPresenter implements AppraisalHistoryListAdapter.AppraisalHistoryListClickListener, NetworkConnectionErrorClickListener {
    private final AppraisalHistoryListView mView;
    private final LifecycleHandler mLifecycleHandler;
    private final ErrorView mErrorView;
    private final NetworkConnectionErrorView mConnectionErrorView;

    public AppraisalHistoryListPresenter(AppraisalHistoryListView view, LifecycleHandler lifecycleHandler, ErrorView errorView,
                                         NetworkConnectionErrorView connectionErrorView) {
        mView = view;
        mLifecycleHandler = lifecycleHandler;
        mErrorView = errorView;
        mConnectionErrorView = connectionErrorView;
    }

    /**
     * Retry from the network-error stub reruns the same request as the first load.
     */
    @Override
    public void onRepeatClicked() {
        getAppraisalHistoryList();
    }

    @Override
    public void onAppraisalClick(AppraisalListItem appraisalListItem) {
        mView.onAppraisalClick(appraisalListItem);
    }

    public void dispatchCreate() {
        getAppraisalHistoryList();
    }

    /**
     * The call chain sets the behavior. Connection failures toggle the stub, the loading indicator
     * wraps the request, and the lifecycle handler keys the request by
     * R.id.get_appraisal_history_list. With the reload variant, a new call restarts under that key
     * rather than reusing an earlier result. Errors go to errorWithReturnOption with both the error
     * view and the stub view.
     */
    private void getAppraisalHistoryList() {
        RepositoryProvider.provideAppraisalRepository().getAppraisalList()
                .compose(RxDecor.networkConnectionErrorStub(mConnectionErrorView))
                .compose(RxDecor.loading(mView))
                .compose(mLifecycleHandler.reload(R.id.get_appraisal_history_list))
                .subscribe(mView::setAppraisalHistoryList, RxDecor.errorWithReturnOption(mErrorView, mConnectionErrorView));
    }
}
