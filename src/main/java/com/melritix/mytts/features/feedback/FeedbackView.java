/*
 * Callbacks the feedback presenter drives on its screen, plus the runtime permission hooks
 * inherited from RuntimePermissionsView.
 */
package com.melritix.mytts.features.feedback;

import com.melritix.mytts.base.view.RuntimePermissionsView;

public interface FeedbackView extends RuntimePermissionsView {
    void showPhoneDialog(String title, String phone);
    void callPhoneNumber(String phoneNumber);
    void openFeedbackPollsScreen();
    void openPromotionsScreen();
}
