/*
 * What the poll details presenter needs from its screen: a success toast and a Context, plus
 * network-stub and loading-indicator callbacks from its parent interfaces.
 */
package com.melritix.mytts.features.feedbackpolls.details;

import android.content.Context;

import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;

public interface FeedbackPollsDetailsView extends NetworkConnectionErrorView, LoadingView {
    void showToast();
    Context getContext();
}
