/*
 * Feeds a list of AnswerGroup items into a RecyclerView, choosing one of three holder kinds from
 * each group's type string. getItemViewType maps the string to a constant, onCreateViewHolder
 * builds the matching holder, and onBindViewHolder chooses the bind call by the holder's class.
 * Every holder receives the same AnswerClickListener. Chosen answers, typed text and each text
 * field's Disposable reach the adapter's owner through it.
 */
package com.melritix.mytts.features.feedbackservice.feedbackservicequestion.adapters;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.models.AnswerGroup;
import com.melritix.mytts.models.Answers;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class FeedbackServiceQuestionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_BUTTON = 0;
    public static final int TYPE_MULTIPLE_SELECT = 1;
    public static final int TYPE_TEXT_AREA = 2;

    private final List<AnswerGroup> mAnswers;
    private final AnswerClickListener mClickListener;

    public FeedbackServiceQuestionsAdapter(List<AnswerGroup> answers, AnswerClickListener answerClickListener) {
        this.mAnswers = answers;
        this.mClickListener = answerClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any other viewType, including the -1 returned for an unknown type string, builds a text
        // holder. For example, a group typed "rating" maps to -1, gets an EditText holder, and is
        // bound as a text area because binding dispatches on the holder's class.
        if (viewType == TYPE_BUTTON) {
            return FeedbackServiceQuestionsButtonViewHolder.buildForParent(parent, mClickListener);
        } else if (viewType == TYPE_MULTIPLE_SELECT) {
            return FeedbackServiceQuestionsButtonWithCheckboxesViewHolder.buildForParent(parent, mClickListener);
        } else {
            return FeedbackServiceQuestionEditTextViewHolder.buildForParent(parent, mClickListener);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A button group shows only the first answer, through get(0). An empty answers list would
        // throw IndexOutOfBoundsException here.
        if (holder instanceof FeedbackServiceQuestionsButtonViewHolder) {
            ((FeedbackServiceQuestionsButtonViewHolder) holder).bindView(mAnswers.get(position).getAnswers().get(0),
                    mAnswers.get(position).getQuestionId(),
                    mAnswers.get(position).getId());
        } else if (holder instanceof FeedbackServiceQuestionsButtonWithCheckboxesViewHolder) {
            ((FeedbackServiceQuestionsButtonWithCheckboxesViewHolder) holder).bindView(mAnswers.get(position));
        } else if (holder instanceof FeedbackServiceQuestionEditTextViewHolder) {
            ((FeedbackServiceQuestionEditTextViewHolder) holder).bindView(mAnswers.get(position).getQuestionId(),
                    mAnswers.get(position).getId());
        }
    }

    @Override
    public int getItemCount() {
        return mAnswers.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Matching is exact and case-sensitive, so "Button" falls to the default. A null type
        // throws NullPointerException from the String switch.
        switch (mAnswers.get(position).getType()) {
            case "button":
                return TYPE_BUTTON;
            case "select_multiple":
                return TYPE_MULTIPLE_SELECT;
            case "textarea":
                return TYPE_TEXT_AREA;
            default:
                return -1;
        }
    }

    /**
     * The owner of this adapter implements these callbacks. The adapter passes the same instance
     * to every holder, including the nested checkbox adapter.
     */
    public interface AnswerClickListener {
        void singleAnswerClick(Answers answer, String questionId, String answerGroupId);

        void multipleAnswerClick(Answers answer, String groupTitle, String questionId, String answerGroupId);

        /** Whether the answer is among those chosen so far in its group. */
        boolean isMultipleAnswerChecked(Answers answer, String answerGroupId);

        void textAreaCallback(String text, String questionId, String answerGroupId);

        /**
         * Receives the Disposable from each text-area bind, so the owner can dispose the watchers
         * later.
         */
        void setDisposable(Disposable disposable);
    }
}
