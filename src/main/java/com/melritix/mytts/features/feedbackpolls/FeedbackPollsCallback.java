/*
 * Lets a child screen hand a chosen poll to its host so the host can open the details for it.
 */
package com.melritix.mytts.features.feedbackpolls;

import com.melritix.mytts.models.Poll;

public interface FeedbackPollsCallback {
    void openPollsDetails(Poll poll);
}
