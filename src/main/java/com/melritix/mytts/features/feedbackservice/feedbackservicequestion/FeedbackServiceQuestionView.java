/*
 * Screen operations the question presenter drives: showing the question, its comment and answer
 * groups, switching the Next button, and forwarding completed answers with the next question id.
 */
package com.melritix.mytts.features.feedbackservice.feedbackservicequestion;

import com.melritix.mytts.models.AnswerGroup;
import com.melritix.mytts.models.AnswersInfo;

import java.util.List;

public interface FeedbackServiceQuestionView {
  void setQuestion(String question);

  void setQuestionComment(String comment);

  void setQuestionCommentVisible();

  void setQuestionCommentGone();

  void setAnswers(List<AnswerGroup> answersGroup);

  void completeQuestion(AnswersInfo answerInfo, String nextQuestionId);

  void activateNextBtn();

  void deactivateNextBtn();

  void setNextButtonVisible();
}
