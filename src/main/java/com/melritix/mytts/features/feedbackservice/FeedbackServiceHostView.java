/*
 * Screen operations the presenter drives: swapping the welcome, question, finish and list screens,
 * closing with or without a success result, and animating or toggling the progress bar. Loading
 * and network-stub control come from the parent interfaces.
 */
package com.melritix.mytts.features.feedbackservice;

import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.models.Poll;
import com.melritix.mytts.models.Question;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;

import java.util.List;

public interface FeedbackServiceHostView extends LoadingView, NetworkConnectionErrorView {

    void closeScreen();

    void closeScreenWithSuccess();

    void openWelcomePage(String name, String description, boolean isOnePoll);

    void openQuestion(Question question, String tag);

    void openFinishScreen(String name, String description);

    void openFeedBackServiceListScreen(List<Poll> polls, int position);

    /**
     * The animation runs from lastProgress to currentProgress, both on the bar's 0 to 100 scale.
     */
    void setCurrentProgress(int lastProgress, int currentProgress);
    void setVisibleProgressBar();
    void setInvisibleProgressBar();

}
