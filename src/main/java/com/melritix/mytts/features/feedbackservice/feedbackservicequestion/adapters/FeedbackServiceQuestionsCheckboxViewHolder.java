/*
 * Shows one answer of a multiple-select group as a checkbox. On each bind, the checked state comes
 * from the listener, and each tap is sent to multipleAnswerClick with the group title, question id
 * and group id.
 */
package com.melritix.mytts.features.feedbackservice.feedbackservicequestion.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.models.Answers;

public class FeedbackServiceQuestionsCheckboxViewHolder extends RecyclerView.ViewHolder {

    private final FeedbackServiceQuestionsAdapter.AnswerClickListener mClickListener;

    private CheckBox mAnswerCb;

    public FeedbackServiceQuestionsCheckboxViewHolder(View itemView, FeedbackServiceQuestionsAdapter.AnswerClickListener answerClickListener) {
        super(itemView);
        this.mClickListener = answerClickListener;
        setupViews(itemView);
    }

    public static FeedbackServiceQuestionsCheckboxViewHolder buildForParent(ViewGroup parent, FeedbackServiceQuestionsAdapter.AnswerClickListener answerClickListener) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.li_checkbox_with_text, parent, false);
        return new FeedbackServiceQuestionsCheckboxViewHolder(view, answerClickListener);
    }

    public void bindView(Answers answer, String title, String questionId, String answerGroupId) {
        mAnswerCb.setText(answer.getText());
        // The state is read from the listener on each bind and never stored in the holder. The
        // listener's record of chosen answers therefore stays the single source.
        mAnswerCb.setChecked(mClickListener.isMultipleAnswerChecked(answer, answerGroupId));
        // An OnClickListener is used rather than an OnCheckedChangeListener, so the setChecked
        // call above does not fire multipleAnswerClick during binding. Only a user tap reports a
        // change.
        mAnswerCb.setOnClickListener(val ->
                mClickListener.multipleAnswerClick(answer, title, questionId, answerGroupId));
    }

    private void setupViews(View view) {
        mAnswerCb = view.findViewById(R.id.cbAnswer);
    }
}
