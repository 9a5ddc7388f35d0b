/*
 * Shows one answer as a tappable button and reports each tap as a single-answer click.
 * buildForParent inflates the layout, the constructor looks up the label and button views, and
 * bindView fills in the text and attaches the click handler.
 */
package com.melritix.mytts.features.feedbackservice.feedbackservicequestion.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.models.Answers;

public class FeedbackServiceQuestionsButtonViewHolder extends RecyclerView.ViewHolder {

    private final FeedbackServiceQuestionsAdapter.AnswerClickListener mClickListener;

    private TextView mAnswer;
    private ConstraintLayout mAnswerBtn;

    public FeedbackServiceQuestionsButtonViewHolder(View itemView, FeedbackServiceQuestionsAdapter.AnswerClickListener answerClickListener) {
        super(itemView);
        this.mClickListener = answerClickListener;
        setupViews(itemView);
    }

    public static FeedbackServiceQuestionsButtonViewHolder buildForParent(ViewGroup parent, FeedbackServiceQuestionsAdapter.AnswerClickListener answerClickListener) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.li_button_with_elevation, parent, false);
        return new FeedbackServiceQuestionsButtonViewHolder(view, answerClickListener);
    }

    public void bindView(Answers answer, String questionId, String answerGroupId) {
        mAnswer.setText(answer.getText());
        // The handler is replaced on every bind. A recycled holder therefore reports only the
        // answer and ids from its latest bind.
        mAnswerBtn.setOnClickListener(val ->
                mClickListener.singleAnswerClick(answer, questionId, answerGroupId));
    }

    private void setupViews(View view) {
        mAnswer = view.findViewById(R.id.tvAnswer);
        mAnswerBtn = view.findViewById(R.id.btnAnswer);
    }
}
