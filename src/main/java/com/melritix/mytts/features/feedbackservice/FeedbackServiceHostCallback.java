/*
 * Calls the feedback fragments make on their host to move through a poll: start it, pick a poll,
 * submit an answer, finish, close, and change the toolbar.
 */
package com.melritix.mytts.features.feedbackservice;

import com.melritix.mytts.models.AnswersInfo;
import com.melritix.mytts.models.Poll;

public interface FeedbackServiceHostCallback {

    void startFeedbackService();

    void openWelcomePage(Poll poll);

    void completeQuestion(AnswersInfo answersInfo, String idNextQuestion);

    void finishFeedbackService();

    void closeScreen();

    void setupToolbarIcon(int resIdIcon);

    void setupToolbar(int resIdTitle, int resIdIcon);
}
