/*
 * Contract the list presenter uses to show polls and leave the list.
 */
package com.melritix.mytts.features.feedbackservice.feedbackservicelist;

import com.melritix.mytts.models.Poll;

import java.util.List;

public interface FeedbackServiceListView {
  void setPolls(List<Poll> polls);

  void closePollListScreen(Poll poll);
}
