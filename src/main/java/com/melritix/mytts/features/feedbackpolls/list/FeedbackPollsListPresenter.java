/*
 * Loads the poll list from the polls repository and hands it to the list view. RxDecor
 * transformers handle the loading indicator, the network stub and errors. A retry from the stub
 * helper reruns the same load.
 */
package com.melritix.mytts.features.feedbackpolls.list;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorClickListener;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;
import com.melritix.mytts.utils.rx.RxDecor;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;

public class FeedbackPollsListPresenter implements NetworkConnectionErrorClickListener {

    private final FeedbackPollsListView mView;
    private final LifecycleHandler mLifecycleHandler;
    private final ErrorView mErrorView;
    private final NetworkConnectionErrorView mConnectionErrorView;

    public FeedbackPollsListPresenter(FeedbackPollsListView view, LifecycleHandler lifecycleHandler, ErrorView errorView, NetworkConnectionErrorView connectionErrorView) {
        mView = view;
        mLifecycleHandler = lifecycleHandler;
        mErrorView = errorView;
        mConnectionErrorView = connectionErrorView;
    }

    /**
     * Called once from onViewCreated: loads the polls and shows them in the list.
     */
    public void dispatchCreate() {
        // The stream passes through, in order, the loading transformer, the lifecycle handler
        // under id R.id.get_poll and the network stub transformer. Success goes to
        // setupPollListScreen, and errors go to RxDecor.error with both the error view and the
        // connection error view.
        RepositoryProvider.providePollsRepository().getPollResponse()
                .compose(RxDecor.loading(mView))
                .compose(mLifecycleHandler.reload(R.id.get_poll))
                .compose(RxDecor.networkConnectionErrorStub(mConnectionErrorView))
                .subscribe(mView::setupPollListScreen, RxDecor.error(mErrorView, mConnectionErrorView));
    }

    /**
     * Called by the connection stub helper when the user presses retry; loads the polls again.
     */
    @Override
    public void onRepeatClicked() {
        dispatchCreate();
    }
}
