/*
 * Holds the views of one poll row. The row is inflated from li_feedback_polls, and its child views
 * are looked up once in the constructor, so binding never has to search the view tree. The row's
 * button is exposed so the adapter can attach the click handling.
 */
package com.melritix.mytts.features.feedbackpolls.list.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.models.Poll;

public class FeedbackPollsListHolder extends RecyclerView.ViewHolder {

    private ImageView mFeedbackPollsIcon;
    private TextView mFeedbackPollsName;
    private TextView mFeedbackPollsDescription;
    private TextView mFeedbackDatePolls;
    private View mBtnFeedbackPollsItem;

    public static FeedbackPollsListHolder buildForParent(ViewGroup parent) {
        // attachToRoot is false because the RecyclerView attaches the row itself. Passing parent
        // still lets the layout params of the row's root apply.
        return new FeedbackPollsListHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.li_feedback_polls, parent, false));
    }

    public FeedbackPollsListHolder(@NonNull View itemView) {
        super(itemView);
        setupViews(itemView);
    }

    /**
     * Gives every row the same poll icon, and the poll's title, description and end date.
     */
    public void bindView(Poll pollsList) {
        mFeedbackPollsIcon.setImageResource(R.drawable.ic_polls);
        mFeedbackPollsName.setText(pollsList.getTitle());
        mFeedbackPollsDescription.setText(pollsList.getDescription());
        mFeedbackDatePolls.setText(itemView.getContext().getString(R.string.feedback_service_poll_date, pollsList.getEndDate()));
    }

    private void setupViews(View itemView) {
        mFeedbackPollsIcon = itemView.findViewById(R.id.ivPollsIcon);
        mFeedbackPollsName = itemView.findViewById(R.id.tvFeedbackPollsName);
        mFeedbackPollsDescription = itemView.findViewById(R.id.tvFeedbackPollsDescription);
        mFeedbackDatePolls = itemView.findViewById(R.id.tvFeedbackDatePolls);
        mBtnFeedbackPollsItem = itemView.findViewById(R.id.btnFeedbackPollsItem);
    }

    /**
     * The holder exposes the button but sets no listener on it, so the adapter sets it in
     * onBindViewHolder.
     */
    public View getBtnFeedbackPollsItem() {
        return mBtnFeedbackPollsItem;
    }
}
