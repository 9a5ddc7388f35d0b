/*
 * Receives every recorded poll answer, in page order, whenever Next moves on.
 */
package com.melritix.mytts.features.feedbackpolls.details.adapter;

import com.melritix.mytts.models.AnswersInfo;

import java.util.List;

public interface FeedbackPollsDetailsItemListener {
    void openNextPage(List<AnswersInfo> answersInfoList);
}
