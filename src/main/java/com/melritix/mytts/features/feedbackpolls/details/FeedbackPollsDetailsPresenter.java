/*
 * Builds a ResultPolls for one poll and submits it through the polls repository. saveGid has to
 * run before collectData: the constructor's ResultPolls has no id, and saveGid replaces it with
 * one carrying the poll id. collectData attaches the answers and sends. The request is wrapped
 * with the network-error stub, the loading indicator and the lifecycle handler keyed by
 * R.id.get_poll. Success shows a toast on the view, and errors go to the error and
 * connection-error views.
 */
package com.melritix.mytts.features.feedbackpolls.details;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.models.AnswersInfo;
import com.melritix.mytts.models.ResultPolls;
import com.melritix.mytts.models.api.response.BaseBody;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorClickListener;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;
import com.melritix.mytts.utils.rx.RxDecor;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;

import java.util.List;

public class FeedbackPollsDetailsPresenter implements NetworkConnectionErrorClickListener {

    private final FeedbackPollsDetailsView mView;
    private final LifecycleHandler mLifecycleHandler;
    private final ErrorView mErrorView;
    private final NetworkConnectionErrorView mConnectionErrorView;

    /**
     * Replaced by saveGid, so answers set before that call are lost with the old instance.
     */
    public ResultPolls mResultPolls;

    public FeedbackPollsDetailsPresenter(FeedbackPollsDetailsView view, LifecycleHandler lifecycleHandler,
                                         ErrorView errorView, NetworkConnectionErrorView connectionErrorView) {
        mResultPolls = new ResultPolls();
        mView = view;
        mLifecycleHandler = lifecycleHandler;
        mErrorView = errorView;
        mConnectionErrorView = connectionErrorView;
    }

    public void collectData(List<AnswersInfo> answersInfo) {
        // Answers are stored on the current ResultPolls just before it is sent, so the request
        // carries them.
        mResultPolls.setQuestionsInfo(answersInfo);
        // Transformers apply in order: connection stub, then loading indicator, then lifecycle
        // reload keyed by R.id.get_poll. The success callback is this::showToast, which matches
        // the overload taking the response.
        RepositoryProvider.providePollsRepository().setPoll(mResultPolls)
                .compose(RxDecor.networkConnectionErrorStub(mConnectionErrorView))
                .compose(RxDecor.loading(mView))
                .compose(mLifecycleHandler.reload(R.id.get_poll))
                .subscribe(this::showToast, RxDecor.error(mErrorView, mConnectionErrorView));
    }

    public void saveGid(Integer gid) {
        // String.valueOf on an Integer yields "null" when gid is null, so the id is always a
        // non-null string.
        mResultPolls = new ResultPolls(String.valueOf(gid));
    }

    private void showToast(BaseBody response) {
        // The response body is ignored; any successful submit shows the same toast.
        mView.showToast();
    }

    private void showToast() {
        mView.showToast();
    }

    //region ======== NetworkConnectionErrorClickListener =========

    @Override
    public void onRepeatClicked() {

    }

    //endregion
}
