/*
 * Holds the views of one poll row and fills them from a Poll on each bind. buildForParent inflates
 * the row layout, and the constructor looks up the title, date text and date icon once, so
 * bindView only sets text, visibility and the tap handler.
 */
package com.melritix.mytts.features.feedbackservice.feedbackservicelist.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.R;
import com.melritix.mytts.features.feedbackservice.feedbackservicelist.adapter.FeedbackServiceListAdapter.ClickListener;
import com.melritix.mytts.models.Poll;

public class FeedbackServiceListHolder extends RecyclerView.ViewHolder {

  private final ClickListener mClickListener;
  private TextView mPollTitle, mPollDateTv;
  private ImageView mPollDateIv;

  public FeedbackServiceListHolder(@NonNull final View itemView, ClickListener clickListener) {
    super(itemView);
    mClickListener = clickListener;
    setupViews(itemView);
  }

  public static FeedbackServiceListHolder buildForParent(ViewGroup parent,
                                                         ClickListener clickListener) {
    final View itemView = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.li_feedback_service_poll, parent, false);
    return new FeedbackServiceListHolder(itemView, clickListener);
  }

  /**
   * Holders are reused for other positions, so every branch sets visibility both ways and the tap
   * handler is replaced each time to capture the poll now shown.
   */
  public void bindView(Poll poll) {

    if (poll.getTitle() != null && !poll.getTitle().isEmpty()) {
      mPollTitle.setVisibility(View.VISIBLE);
      mPollTitle.setText(poll.getTitle());
    } else {
      mPollTitle.setVisibility(View.GONE);
    }

    // Date text and icon are shown or hidden together; a null or empty end date hides both,
    // otherwise the date is placed into a formatted string resource.
    if (poll.getEndDate() != null && !poll.getEndDate().isEmpty()) {
      mPollDateTv.setVisibility(View.VISIBLE);
      mPollDateIv.setVisibility(View.VISIBLE);
      mPollDateTv.setText(
          itemView.getContext().getString(R.string.feedback_service_poll_date, poll.getEndDate()));
    } else {
      mPollDateTv.setVisibility(View.GONE);
      mPollDateIv.setVisibility(View.GONE);
    }

    itemView.setOnClickListener(view -> mClickListener.onPollClick(poll));
  }

  private void setupViews(View view) {
    mPollTitle = view.findViewById(R.id.tvPollTitle);
    mPollDateTv = view.findViewById(R.id.tvPollDate);
    mPollDateIv = view.findViewById(R.id.ivPollDate);
  }
}
