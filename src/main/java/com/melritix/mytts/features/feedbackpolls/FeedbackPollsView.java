/*
 * Screen operations the polls presenter drives: header, closing, and the swap between list and
 * details, plus loading indicator control from LoadingView.
 */
package com.melritix.mytts.features.feedbackpolls;

import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.models.Poll;

public interface FeedbackPollsView extends LoadingView {
    void setScreenHeader(int titleId, int iconId);
    void closeScreen();
    void showPollsList();
    void showPollsDetails(Poll poll);
}
