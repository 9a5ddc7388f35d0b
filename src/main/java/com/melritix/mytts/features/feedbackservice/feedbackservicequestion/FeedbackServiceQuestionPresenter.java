/*
 * Collects the answers to one question and builds the AnswersInfo that is sent on. saveData stores
 * the question and pushes its text, comment and answer groups to the view. A single-choice tap
 * completes at once; multiple-choice taps and text input update mMultipleAnswers and mComment,
 * then validate switches Next. completeQuestion, run on Next, gathers both into one list and
 * passes it with the latest next question id to the view.
 */
package com.melritix.mytts.features.feedbackservice.feedbackservicequestion;

import com.melritix.mytts.features.feedbackservice.feedbackservicequestion.adapters.FeedbackServiceQuestionsAdapter;
import com.melritix.mytts.models.Answer;
import com.melritix.mytts.models.AnswerGroup;
import com.melritix.mytts.models.Answers;
import com.melritix.mytts.models.AnswersInfo;
import com.melritix.mytts.models.Question;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class FeedbackServiceQuestionPresenter implements FeedbackServiceQuestionsAdapter.AnswerClickListener {

  private final FeedbackServiceQuestionView mView;
  private Disposable mDisposable;
  private Question mQuestion;
  private String mQuestionId;
  private AnswersInfo mAnswerInfo;
  /**
   * Null until the first multiple-choice tap; validate treats null and empty differently.
   */
  private List<Answer> mMultipleAnswers;
  private String mNextQuestionId;
  /**
   * Starts empty so the isEmpty checks work before any text is entered.
   */
  private String mComment = "";
  private String mAnswerGroupIdForComment;
  private List<Answer> mAnswerList;

  public FeedbackServiceQuestionPresenter(FeedbackServiceQuestionView view) {
    mView = view;
  }

  /**
   * Completes without Next: the result holds only this answer under its group id, ignoring any
   * comment or multiple choices.
   */
  @Override public void singleAnswerClick(Answers answer, String nextQuestionId,
                                           String answerId) {
    mAnswerList = new ArrayList<>();
    List<Answers> list = new ArrayList<>();
    list.add(answer);
    mAnswerList.add(new Answer(answerId, list));
    mAnswerInfo =
        new AnswersInfo(String.valueOf(mQuestionId), mQuestion.getQuestion(), mAnswerList);
    mView.completeQuestion(mAnswerInfo, nextQuestionId);
  }

  @Override public void multipleAnswerClick(Answers answer, String title, String nextQuestionId,
                                            String answerId) {
    mNextQuestionId = nextQuestionId;
    if (mMultipleAnswers == null) {
      mMultipleAnswers = new ArrayList<>();
    }
    List<Answers> list = new ArrayList<>();
    list.add(answer);
    // Set once a group with answerId already exists, so no new group is started.
    boolean add = false;
    // Toggles the answer in its group: with group g holding [a], a tap on b gives [a, b], a tap on
    // a gives [b], and a tap on b then empties g, which is removed; contains and remove rely on
    // Answers.equals.
    for (int i=0; i<mMultipleAnswers.size(); i++) {
      if (mMultipleAnswers.get(i).getId().equals(answerId)) {
        for (int j=0; j<mMultipleAnswers.size(); j++) {
          if (mMultipleAnswers.get(j).getId().equals(answerId)) {
            add = true;
            if (mMultipleAnswers.get(j).getAnswersList().contains(answer)) {
              mMultipleAnswers.get(j).getAnswersList().remove(answer);
              if (mMultipleAnswers.get(j).getAnswersList().isEmpty()) {
                mMultipleAnswers.remove(j);
              }
            } else {
              mMultipleAnswers.get(j).getAnswersList().add(answer);
            }
            break;
          }
        }
        break;
      }
    }
    if (!add) {
      mMultipleAnswers.add(new Answer(answerId, title, list));
    }

    validate();
  }

  @Override public boolean isMultipleAnswerChecked(Answers answer, String answerId) {
    if (mMultipleAnswers != null) {
      for (Answer multipleAnswer : mMultipleAnswers) {
        if (multipleAnswer.getId().equals(answerId)) {
          return multipleAnswer.getAnswersList().contains(answer);
        }
      }
    }
    return false;
  }

  @Override public void textAreaCallback(String comment, String nextQuestionId, String answerId) {
    mNextQuestionId = nextQuestionId;
    mComment = comment;
    mAnswerGroupIdForComment = answerId;
    validate();
  }

  /**
   * After any multiple-choice tap, Next needs a choice or a comment; before that, only a non-empty
   * comment enables it.
   */
  private void validate() {
    if (mMultipleAnswers != null) {
      if (mMultipleAnswers.isEmpty() && mComment.isEmpty()) {
        mView.deactivateNextBtn();
      } else {
        mView.activateNextBtn();
      }
    } else {
      if (!mComment.isEmpty()) {
        mView.activateNextBtn();
      } else {
        mView.deactivateNextBtn();
      }
    }
  }

  public void completeQuestion() {

    // Each press builds mAnswerList afresh from the comment and choices.
    mAnswerList = new ArrayList<>();

    // The comment goes first, as its own group under the text-area id with answer id 0 and a fixed
    // title, before the chosen groups.
    if (!mComment.isEmpty()) {
      List<Answers> answer = new ArrayList<>();
      answer.add(new Answers("0", mComment));
      mAnswerList.add(new Answer(mAnswerGroupIdForComment, "Комментарий", answer));
    }

    if (mMultipleAnswers != null && !mMultipleAnswers.isEmpty()) {
      mAnswerList.addAll(mMultipleAnswers);
    }

    // mNextQuestionId comes from whichever choice tap or text change came last.
    mAnswerInfo =
        new AnswersInfo(String.valueOf(mQuestionId), mQuestion.getQuestion(), mAnswerList);
    mView.completeQuestion(mAnswerInfo, mNextQuestionId);
  }

  public void saveData(Question question) {

    mQuestion = question;

    if (mQuestion != null) {
      mQuestionId = mQuestion.getId();
      setData();
    }
  }

  public void closeDisposable() {
    if (mDisposable != null) mDisposable.dispose();
  }

  private void setData() {

    if (mQuestion.getQuestion() != null) {
      mView.setQuestion(mQuestion.getQuestion());
    }

    // A null comment leaves the comment view as the layout set it; an empty one hides it.
    if (mQuestion.getComment() != null) {
      String comment = mQuestion.getComment();
      if (!comment.isEmpty()) {
        mView.setQuestionCommentVisible();
        mView.setQuestionComment(comment);
      } else {
        mView.setQuestionCommentGone();
      }
    }

    if (mQuestion.getAnswers() != null && !mQuestion.getAnswers().isEmpty()) {

      // Multiple-choice and text-area answers wait for Next, so either type shows it; group types
      // must be non-null.
      for (AnswerGroup answerGroup : mQuestion.getAnswers()) {
        if (answerGroup.getType().equals("select_multiple") || answerGroup.getType().equals("textarea")) {
          mView.setNextButtonVisible();
          break;
        }
      }

      mView.setAnswers(mQuestion.getAnswers());
    }
  }

  @Override
  public void setDisposable(Disposable disposable) {
    mDisposable = disposable;
  }
}
