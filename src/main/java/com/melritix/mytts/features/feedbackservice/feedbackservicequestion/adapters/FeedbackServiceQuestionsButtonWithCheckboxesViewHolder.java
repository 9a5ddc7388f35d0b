/*
 * Shows a multiple-select question as a title button that expands or collapses a nested list of
 * checkbox answers. setupViews wires the header button to toggleAnswerLayout once per holder.
 * bindView sets the title and installs a new FeedbackServiceQuestionsCheckboxAdapter for the group
 * on each bind. The expanded or collapsed state lives in the holder, not in the AnswerGroup.
 */
package com.melritix.mytts.features.feedbackservice.feedbackservicequestion.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.models.AnswerGroup;
import com.melritix.mytts.utils.AnimationUtils;

public class FeedbackServiceQuestionsButtonWithCheckboxesViewHolder extends RecyclerView.ViewHolder {

    /**
     * Starts true, so the first tap expands. bindView never resets it, so a recycled holder keeps
     * its previous flag while showing a different group.
     */
    private boolean isAnswersCollapsed = true;

    private final FeedbackServiceQuestionsAdapter.AnswerClickListener mClickListener;

    private TextView mAnswerTitle;
    private ImageView mAnswersChevron;
    private ConstraintLayout mAnswerLayout;
    private RecyclerView mAnswerRv;

    public FeedbackServiceQuestionsButtonWithCheckboxesViewHolder(View itemView, FeedbackServiceQuestionsAdapter.AnswerClickListener answerClickListener) {
        super(itemView);
        this.mClickListener = answerClickListener;
        setupViews(itemView);
    }

    public static FeedbackServiceQuestionsButtonWithCheckboxesViewHolder buildForParent(ViewGroup parent, FeedbackServiceQuestionsAdapter.AnswerClickListener answerClickListener) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.li_button_with_recycler_view, parent, false);
        return new FeedbackServiceQuestionsButtonWithCheckboxesViewHolder(view, answerClickListener);
    }

    public void bindView(AnswerGroup answers) {
        mAnswerTitle.setText(answers.getTitle());
        // A new adapter on every bind means the checkbox rows are rebuilt from this group's
        // answers. Checked states come back from the listener, not from the old adapter.
        mAnswerRv.setAdapter(new FeedbackServiceQuestionsCheckboxAdapter(mClickListener, answers, answers.getQuestionId()));
        // With nested scrolling off, the inner list does not take scroll gestures away from the
        // outer question list.
        mAnswerRv.setNestedScrollingEnabled(false);
    }

    private void setupViews(View view) {
        mAnswerTitle = view.findViewById(R.id.tvAnswerTitle);
        mAnswersChevron = view.findViewById(R.id.ivAnswerArrow);
        mAnswerLayout = view.findViewById(R.id.ltAnswers);
        mAnswerRv = view.findViewById(R.id.rvAnswers);
        mAnswerRv.setLayoutManager(new LinearLayoutManager(view.getContext()));
        view.findViewById(R.id.btnAnswer).setOnClickListener(v -> toggleAnswerLayout());
    }

    /**
     * Each call flips the flag after animating. The arrow's boolean is true while expanding and
     * false while collapsing, so the arrow stays in step with the layout.
     */
    public void toggleAnswerLayout() {
        if (isAnswersCollapsed) {
            AnimationUtils.expand(mAnswerLayout);
            AnimationUtils.toggleArrow(mAnswersChevron, true);
            isAnswersCollapsed = false;
        } else {
            AnimationUtils.collapse(mAnswerLayout);
            AnimationUtils.toggleArrow(mAnswersChevron, false);
            isAnswersCollapsed = true;
        }
    }
}
