/*
 * Shows one survey question with its answer groups and a Next button, and passes the finished
 * answers to the host activity. newInstance stores the Question in the arguments. onCreateView
 * looks up the views, then onViewCreated builds a presenter and hands it the question, which at
 * once drives the question text, comment, answer list and Next visibility back through this view.
 * Answer taps go to the presenter, which switches Next or completes the question, and
 * completeQuestion forwards the result and next question id to the host.
 */
package com.melritix.mytts.features.feedbackservice.feedbackservicequestion;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.features.feedbackservice.FeedbackServiceHostCallback;
import com.melritix.mytts.features.feedbackservice.feedbackservicequestion.adapters.FeedbackServiceQuestionsAdapter;
import com.melritix.mytts.models.AnswerGroup;
import com.melritix.mytts.models.AnswersInfo;
import com.melritix.mytts.models.Question;
import com.melritix.mytts.utils.ColorResolverUtil;

import java.util.List;

public class FeedbackServiceQuestionFragment extends Fragment
    implements FeedbackServiceQuestionView {

  private static final String EXTRA_QUESTION = "extra_question";
  private FeedbackServiceHostCallback mHostCallback;
  private FeedbackServiceQuestionPresenter mPresenter;
  private TextView mQuestionTv, mNextBtn, mQuestionCommentTv;
  private RecyclerView mQuestionsRv;
  private int mInactiveTextColor;

  public FeedbackServiceQuestionFragment() {
    // Required empty public constructor
  }

  public static FeedbackServiceQuestionFragment newInstance(Question q) {
    Bundle args = new Bundle();
    args.putParcelable(EXTRA_QUESTION, q);
    FeedbackServiceQuestionFragment fragment = new FeedbackServiceQuestionFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {
    final View view = inflater.inflate(R.layout.fmt_feedback_service_question, container, false);
    setupView(view);
    return view;
  }

  /**
   * Each view creation makes a new presenter, so choices held by the previous one are not carried
   * over; readExtras needs the views from setupView, because saveData calls back into them at
   * once.
   */
  @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    mPresenter = new FeedbackServiceQuestionPresenter(this);
    readExtras();
  }

  /**
   * setupView uses the host callback, which works because onAttach runs before onCreateView.
   */
  @Override public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    if (context instanceof FeedbackServiceHostCallback) {
      mHostCallback = (FeedbackServiceHostCallback) context;
    } else {
      throw new IllegalArgumentException(context.toString()
          + " must implement FeedbackServiceHostCallback");
    }
  }

  /**
   * The presenter's disposable is released before the host reference is dropped.
   */
  @Override public void onDetach() {
    super.onDetach();
    mPresenter.closeDisposable();
    if (mHostCallback != null) {
      mHostCallback = null;
    }
  }

  /**
   * Enabled state: active background, white text, full opacity.
   */
  @Override public void activateNextBtn() {
    mNextBtn.setBackground(
        ResourcesCompat.getDrawable(requireContext().getResources(), R.drawable.bg_red_button_new_design, null));
    mNextBtn.setTextColor(getResources().getColor(R.color.white_ffffff));
    mNextBtn.setAlpha(1.0f);
    mNextBtn.setEnabled(true);
  }

  /**
   * Disabled state: inactive background, the theme colour resolved in setupView, 0.7 opacity, and
   * taps refused.
   */
  @Override public void deactivateNextBtn() {
    mNextBtn.setBackground(ResourcesCompat.getDrawable(requireContext().getResources(),
        R.drawable.bg_inactive_button,
        requireContext().getTheme()));
    mNextBtn.setTextColor(mInactiveTextColor);
    mNextBtn.setAlpha(0.7f);
    mNextBtn.setEnabled(false);
  }

  /**
   * The presenter calls this only for a question with a multiple-choice or text-area group;
   * otherwise the button keeps the layout's visibility.
   */
  @Override public void setNextButtonVisible() {
    mNextBtn.setVisibility(View.VISIBLE);
  }

  @Override public void completeQuestion(AnswersInfo answerInfo, String nextQuestionId) {
    mHostCallback.completeQuestion(answerInfo, nextQuestionId);
  }

  private void setupView(View view) {
    mHostCallback.setupToolbarIcon(R.drawable.ic_close);
    mQuestionTv = view.findViewById(R.id.tvQuestion);
    mQuestionCommentTv = view.findViewById(R.id.tvQuestionComment);
    mQuestionsRv = view.findViewById(R.id.rvQuestions);
    mNextBtn = view.findViewById(R.id.btnNext);
    // A tap asks the presenter to gather the comment and selected choices into the result.
    mNextBtn.setOnClickListener(view1 -> mPresenter.completeQuestion());
    // Resolved once from a theme attribute so deactivateNextBtn need not look it up on each call.
    mInactiveTextColor = ColorResolverUtil.resolveColor(requireContext(), R.attr.colorTextNotAvailable);
  }

  private void readExtras() {
    Bundle args = getArguments();
    // A missing bundle or question key throws, so this fragment must come from newInstance.
    if (args == null || !args.containsKey(EXTRA_QUESTION)) {
      throw new UnsupportedOperationException(
          "Fragment should be started using the static newInstance() method");
    }
    mPresenter.saveData(args.getParcelable(EXTRA_QUESTION));
  }

    @Override
    public void setQuestion(String question) {
        mQuestionTv.setText(question);
    }

    @Override
    public void setQuestionComment(String comment) {
        mQuestionCommentTv.setText(comment);
    }

    @Override
    public void setQuestionCommentVisible() {
        mQuestionCommentTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void setQuestionCommentGone() {
        mQuestionCommentTv.setVisibility(View.GONE);
    }

    @Override
  public void setAnswers(List<AnswerGroup> answersGroup) {
    mQuestionsRv.setLayoutManager(new LinearLayoutManager(requireContext()));
    mQuestionsRv.setAdapter(new FeedbackServiceQuestionsAdapter(answersGroup, mPresenter));
  }
}
