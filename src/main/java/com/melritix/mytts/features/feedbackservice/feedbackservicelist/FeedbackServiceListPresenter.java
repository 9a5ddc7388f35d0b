package com.melritix.mytts.features.feedbackservice.feedbackservicelist;

import com.melritix.mytts.features.feedbackservice.feedbackservicelist.adapter.FeedbackServiceListAdapter;
import com.melritix.mytts.models.Poll;

import java.util.List;

/**
 * Holds the polls from the arguments and turns a poll pick into a request to close the list.
 */
public class FeedbackServiceListPresenter implements FeedbackServiceListAdapter.ClickListener {

  private final FeedbackServiceListView mView;
  private List<Poll> mPolls;

  public FeedbackServiceListPresenter(FeedbackServiceListView view) {
    mView = view;
  }

  /**
   * With null or empty polls, setPolls is never called and the list stays without an adapter.
   */
  public void dispatchCreate() {
    if (mPolls != null && !mPolls.isEmpty()) {
      mView.setPolls(mPolls);
    }
  }

  /**
   * The position is used as a list index, so it must be below the size of the saved polls, and
   * saveData must come first.
   */
  public void openPoll(int position) {
    mView.closePollListScreen(mPolls.get(position));
  }

  public void saveData(List<Poll> polls) {
    mPolls = polls;
  }

  @Override
  public void onPollClick(Poll poll) {
    mView.closePollListScreen(poll);
  }
}
