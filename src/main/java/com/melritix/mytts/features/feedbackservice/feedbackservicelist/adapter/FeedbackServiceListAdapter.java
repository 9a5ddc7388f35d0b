/*
 * Binds each poll of a shared list to a row holder and gives every holder the same ClickListener,
 * so a row tap reports its poll to that listener, which the list fragment supplies as its
 * presenter.
 */
package com.melritix.mytts.features.feedbackservice.feedbackservicelist.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melritix.mytts.models.Poll;

import java.util.List;

public class FeedbackServiceListAdapter extends RecyclerView.Adapter<FeedbackServiceListHolder> {

  private final ClickListener mClickListener;
  /**
   * Held by reference, so item count and binding read the caller's list as it stands.
   */
  private final List<Poll> mPolls;

  public FeedbackServiceListAdapter(ClickListener clickListener, List<Poll> polls) {
    mClickListener = clickListener;
    mPolls = polls;
  }

  @Override
  public FeedbackServiceListHolder onCreateViewHolder(@NonNull final ViewGroup parent,
                                                      final int viewType) {
    return FeedbackServiceListHolder.buildForParent(parent, mClickListener);
  }

  @Override
  public void onBindViewHolder(@NonNull final FeedbackServiceListHolder holder,
                               final int position) {
    holder.bindView(mPolls.get(position));
  }

  @Override
  public int getItemCount() {
    return mPolls.size();
  }

  public interface ClickListener {
    void onPollClick(Poll poll);
  }
}
