package com.melritix.mytts.features.feedbackpolls;

import com.melritix.mytts.models.Poll;

/**
 * Drives which poll fragment the activity shows; remembers the last opened poll.
 */
public class FeedbackPollsPresenter {

    private static final int OPEN_DETAILS = 0;

    private final FeedbackPollsView mView;

    private Poll mPoll;

    public FeedbackPollsPresenter(FeedbackPollsView view, boolean isStateRestored) {
        mView = view;

        // The list is shown as soon as the presenter exists, unless the activity was recreated:
        // then the fragment manager has already restored the screen that was shown.
        if (!isStateRestored) {
            mView.showPollsList();
        }
    }

    public void handleBackPressed() {
        mView.closeScreen();
    }

    public void openPollsDetails(Poll poll) {
        mPoll = poll;
        showPollsDetails();
    }

    private void showPollsDetails() {
        mView.showPollsDetails(mPoll);
    }
}
