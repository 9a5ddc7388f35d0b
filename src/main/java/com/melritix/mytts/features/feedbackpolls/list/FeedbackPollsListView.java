/*
 * The set of calls the polls list presenter makes: loading, empty and network-error states come
 * from the parent interfaces, plus showing a loaded poll response and opening one poll's details.
 */
package com.melritix.mytts.features.feedbackpolls.list;

import com.melritix.mytts.base.view.EmptyView;
import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.models.Poll;
import com.melritix.mytts.models.api.response.GetPollResponse;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;

public interface FeedbackPollsListView extends LoadingView, EmptyView, NetworkConnectionErrorView {

    void setupPollListScreen(GetPollResponse getPollResponse);

    void showPollsDetails(Poll poll);
}
