/*
 * Relays clicks from the feedback screen to its FeedbackView: a phone click shows the confirmation
 * dialog, a confirmed call dials the number, and the polls and promotions clicks open their
 * screens. It keeps no state beyond the view it was given.
 */
package com.melritix.mytts.features.feedback;

import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorClickListener;

public class FeedbackPresenter implements NetworkConnectionErrorClickListener {

    private final FeedbackView mView;

    public FeedbackPresenter(FeedbackView view) {
        mView = view;
    }

    public void onPhoneClick(String title, String phone) {
        mView.showPhoneDialog(title, phone);
    }

    public void onCallClick(String phone) {
        mView.callPhoneNumber(phone);
    }

    /**
     * Screens
     */

    public void handleFeedbackPollsClick() {
        mView.openFeedbackPollsScreen();
    }

    public void handlePromotionsClick() {
        mView.openPromotionsScreen();
    }

    //region ======== NetworkConnectionErrorClickListener =========

    @Override
    public void onRepeatClicked() {
        // Empty
    }

    //endregion

}
