/*
 * Shows the polls from a poll response as RecyclerView rows, one row per poll. A tap on a row's
 * button is passed to the view so it can show that poll's details.
 */
package com.melritix.mytts.features.feedbackpolls.list.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.features.feedbackpolls.list.FeedbackPollsListView;
import com.melritix.mytts.models.Poll;
import com.melritix.mytts.models.api.response.GetPollResponse;

import java.util.List;

public class FeedbackPollsListAdapter extends RecyclerView.Adapter<FeedbackPollsListHolder> {

    private List<Poll> mPollsList;
    private FeedbackPollsListView mView;

    public FeedbackPollsListAdapter(FeedbackPollsListView mView, GetPollResponse pollResponse) {
        this.mView = mView;
        mPollsList = pollResponse.getPolls();
    }

    @NonNull
    @Override
    public FeedbackPollsListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return FeedbackPollsListHolder.buildForParent(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull FeedbackPollsListHolder holder, int position) {
        holder.bindView(mPollsList.get(position));
        // The listener is set again on every bind, so a recycled row always reports the poll it
        // was last bound to.
        holder.getBtnFeedbackPollsItem().setOnClickListener(v -> mView.showPollsDetails(mPollsList.get(position)));
    }

    @Override
    public int getItemCount() {
        return mPollsList.size();
    }
}
