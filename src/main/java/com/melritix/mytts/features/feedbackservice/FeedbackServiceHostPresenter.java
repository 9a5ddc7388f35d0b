/*
 * Drives the poll flow and tells the view which screen to show. It holds the polls, the chosen
 * poll, the answers so far and the bar's progress value. dispatchCreate either fetches the polls
 * when a poll id is set or uses the ones passed in. navigatePolls then opens a welcome page for a
 * single poll or the list otherwise. Answers pile up in mAnswerInfoList and are sent as one
 * ResultPolls by setPoll. savePolls and savePollId must be called before dispatchCreate.
 */
package com.melritix.mytts.features.feedbackservice;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.models.AnswersInfo;
import com.melritix.mytts.models.Poll;
import com.melritix.mytts.models.Question;
import com.melritix.mytts.models.ResultPolls;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorClickListener;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;
import com.melritix.mytts.utils.rx.RxDecor;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;

import java.util.ArrayList;
import java.util.List;

public class FeedbackServiceHostPresenter implements NetworkConnectionErrorClickListener {

    private final FeedbackServiceHostView mView;
    private final LifecycleHandler mLifecycleHandler;
    private final ErrorView mErrorView;
    private final NetworkConnectionErrorView mConnectionErrorView;

    private List<Poll> mPolls;
    private ResultPolls mResultPoll;
    private List<AnswersInfo> mAnswerInfoList;
    /**
     * Progress value currently shown on the bar, used as the start of the next animation. The
     * starting 2 matches the bar's initial value.
     */
    private int mProgress = 2;
    private Poll mPoll;
    private String mPollId;

    public FeedbackServiceHostPresenter(FeedbackServiceHostView view,
                                        LifecycleHandler handler,
                                        ErrorView errorView,
                                        NetworkConnectionErrorView connectionErrorView) {
        mView = view;
        mLifecycleHandler = handler;
        mErrorView = errorView;
        mConnectionErrorView = connectionErrorView;
    }

    public void dispatchCreate() {
        // A non-empty id means the polls are fetched first. Otherwise the polls passed in are used
        // as they are.
        if (mPollId != null && !mPollId.isEmpty()) {
            getPolls();
        } else {
            navigatePolls();
        }
    }

    public void handleBackPressed() {
        mView.closeScreen();
    }

    public void saveAnswerAndOpenNextQuestion(AnswersInfo answersInfo, String idQuestion) {
        // Answers are kept in the order they arrive. navigatePolls drops them when the flow goes
        // back to choosing a poll.
        if (mAnswerInfoList == null) {
            mAnswerInfoList = new ArrayList<>();
        }
        mAnswerInfoList.add(answersInfo);
        // idQuestion names the question to open next, and mPoll must already be set. A normal
        // question animates the bar from the old value to its own progress, for example from 2 to
        // 40, and stores 40. A finish question shows its text and comment on the finish screen and
        // hides the bar. If no id matches, the answer is kept but no screen opens.
        for (Question question : mPoll.getQuestions()) {
            if (question.getId().equals(idQuestion)) {
                if (!question.isFinish()) {
                    mView.setCurrentProgress(mProgress, question.getProgress());
                    mProgress = question.getProgress();
                    mView.openQuestion(question, String.valueOf(idQuestion));
                } else {
                    mView.openFinishScreen(question.getQuestion(), question.getComment());
                    mView.setInvisibleProgressBar();
                }
            }
        }
    }

    public void setPoll() {
        // Needs a chosen poll, because mResultPoll is only created in savePollAndOpenWelcomePage.
        // All answers go in one request. On success the activity finishes with RESULT_OK, and a
        // network failure shows the stub, whose repeat button calls this method again.
        mResultPoll.setQuestionsInfo(mAnswerInfoList);
        RepositoryProvider.providePollsRepository().setPoll(mResultPoll)
                .compose(RxDecor.networkConnectionErrorStub(mConnectionErrorView))
                .compose(RxDecor.loading(mView))
                .compose(mLifecycleHandler.reload(R.id.get_poll))
                .subscribe(resultPolls -> mView.closeScreenWithSuccess(),
                        RxDecor.error(mErrorView, mConnectionErrorView));
    }

    public void savePollAndOpenWelcomePage(Poll poll, boolean isOnePoll) {
        mPoll = poll;
        // A fresh result keyed by the poll's id is made for each chosen poll.
        mResultPoll = new ResultPolls(mPoll.getId());
        mView.openWelcomePage(mPoll.getTitle(), mPoll.getDescription(), isOnePoll);
    }

    public void startFeedbackService() {
        // Shows the bar and opens the first question, with its id as the tag suffix.
        if (mPoll.getQuestions().get(0) != null) {
            mView.setVisibleProgressBar();
            mView.openQuestion(mPoll.getQuestions().get(0), String.valueOf(mPoll.getQuestions().get(0).getId()));
        }
    }

    public void onCloseScreenClick() {
        // Needs mPolls set. With one poll there is no list to return to, so the screen closes.
        // Otherwise the progress resets to 2 on a hidden bar and the list is shown again.
        if (mPolls.size() == 1) {
            mView.closeScreen();
        } else {
            mProgress = 2;
            mView.setInvisibleProgressBar();
            mView.setCurrentProgress(mProgress, mProgress);
            navigatePolls();
        }
    }

    private void navigatePolls() {
        // Drops any earlier result and answers, so the next chosen poll starts empty.
        if (mResultPoll != null) {
            mResultPoll = null;
        }
        if (mAnswerInfoList != null) {
            mAnswerInfoList = null;
        }
        if (mPolls != null) {
            // A single poll skips the list and opens its welcome page with isOnePoll true. The bar
            // is hidden when the polls came from a fetch by id.
            if (mPolls.size() == 1) {
                if (mPollId != null && !mPollId.isEmpty()) {
                    mView.setInvisibleProgressBar();
                }
                savePollAndOpenWelcomePage(mPolls.get(0), true);
            } else {
                if (mPollId != null && !mPollId.isEmpty()) {
                    // With several polls and an id, the list opens with the matching poll's index
                    // preselected, and if no poll has that id nothing opens. Without an id, the
                    // list opens with -1.
                    for (int i = 0; i < mPolls.size(); i++) {
                        if (mPolls.get(i).getId().equals(mPollId)) {
                            mView.setInvisibleProgressBar();
                            mView.openFeedBackServiceListScreen(mPolls, i);
                        }
                    }
                } else {
                    mView.openFeedBackServiceListScreen(mPolls, -1);
                }
            }
        }
    }

    public void getPolls() {
        RepositoryProvider.providePollsRepository().getPoll()
                .compose(RxDecor.loading(mView))
                .compose(mLifecycleHandler.reload(R.id.get_poll))
                .compose(RxDecor.networkConnectionErrorStub(mConnectionErrorView))
                .subscribe(pollsList -> {
                    // The fetched list replaces any polls passed in before navigating.
                    mPolls = pollsList;
                    navigatePolls();
                }, RxDecor.error(mErrorView));
    }

    public void savePollId(String pollId) {
        mPollId = pollId;
    }

    public void savePolls(List<Poll> polls) {
        mPolls = polls;
    }

    @Override
    public void onRepeatClicked() {
        // The network stub's repeat button resends the answers, or fetches the polls again when
        // no poll has been chosen yet.
        if (mResultPoll == null) {
            getPolls();
        } else {
            setPoll();
        }
    }
}
