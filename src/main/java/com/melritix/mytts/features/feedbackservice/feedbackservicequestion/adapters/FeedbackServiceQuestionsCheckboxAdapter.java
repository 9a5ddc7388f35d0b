/*
 * Lists the answers of one multiple-select group as checkbox rows, one row per answer. The
 * constructor reads the title, answer list and group id from the AnswerGroup once. Each bind then
 * passes that shared group context plus its own answer to a
 * FeedbackServiceQuestionsCheckboxViewHolder, with clicks routed to the shared listener.
 */
package com.melritix.mytts.features.feedbackservice.feedbackservicequestion.adapters;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.models.AnswerGroup;
import com.melritix.mytts.models.Answers;

import java.util.List;

public class FeedbackServiceQuestionsCheckboxAdapter extends RecyclerView.Adapter<FeedbackServiceQuestionsCheckboxViewHolder> {
    private final FeedbackServiceQuestionsAdapter.AnswerClickListener mClickListener;
    private final String mTitle;
    private final String mQuestionId;
    private final String mAnswerGroupId;
    private final List<Answers> mAnswers;


    /**
     * The questionId comes from the caller rather than from the group.
     * FeedbackServiceQuestionsButtonWithCheckboxesViewHolder passes the group's own
     * getQuestionId().
     */
    public FeedbackServiceQuestionsCheckboxAdapter(FeedbackServiceQuestionsAdapter.AnswerClickListener answerClickListener, AnswerGroup answers, String questionId) {
        this.mClickListener = answerClickListener;
        this.mTitle = answers.getTitle();
        // The row count follows this list. A null list from the group would make getItemCount
        // throw.
        this.mAnswers = answers.getAnswers();
        this.mQuestionId = questionId;
        this.mAnswerGroupId = answers.getId();
    }

    @NonNull
    @Override
    public FeedbackServiceQuestionsCheckboxViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // There is a single row layout, so viewType is ignored.
        return FeedbackServiceQuestionsCheckboxViewHolder.buildForParent(parent, mClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull FeedbackServiceQuestionsCheckboxViewHolder holder, int position) {
        // The holder sets the checkbox from the answers chosen so far, so a recycled checkbox does
        // not keep the checked state of its previous answer.
        holder.bindView(mAnswers.get(position), mTitle, mQuestionId, mAnswerGroupId);
    }

    @Override
    public int getItemCount() {
        return mAnswers.size();
    }
}
