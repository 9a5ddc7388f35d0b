/*
 * Shows one list row per answer string, each built and bound by FeedbackPollsDetailsHolder with
 * the same type string. The adapter keeps the holder it bound last, so getAnswer can ask for the
 * picked answer. The holders share one static selection, so it makes no difference which holder
 * answers.
 */
package com.melritix.mytts.features.feedbackpolls.details.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.features.notifications.list.adapter.NotificationsListAdapter;

import java.util.List;

public class FeedbackPollsDetailsAdapter extends RecyclerView.Adapter<FeedbackPollsDetailsHolder> {

    private List<String> mQuestionList;
    private NotificationsListAdapter.NotificationCallbackListener mClickListener;
    private String mType;
    /**
     * Set only in onBindViewHolder, so getAnswer needs at least one row to have been bound. The
     * pager adapter checks for zero items before it calls getAnswer.
     */
    private FeedbackPollsDetailsHolder mHolder;

    public FeedbackPollsDetailsAdapter(List<String> questionsList,
                                       String type) {
        mQuestionList = questionsList;
        mType = type;

    }

    @NonNull
    @Override
    public FeedbackPollsDetailsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return FeedbackPollsDetailsHolder.buildForParent(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull FeedbackPollsDetailsHolder holder, int position) {
        mHolder = holder;
        holder.bindView(mQuestionList, mType);
    }

    @Override
    public int getItemCount() {
        return mQuestionList.size();
    }

    public List<String> getAnswer() {
        return mHolder.getAnswer();
    }
}
