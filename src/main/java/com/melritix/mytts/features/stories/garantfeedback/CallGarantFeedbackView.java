/*
 * Callbacks the garant feedback presenter uses to show phone validation state, toggle the send
 * button, open the success screen and resend.
 */
package com.melritix.mytts.features.stories.garantfeedback;

import androidx.annotation.StringRes;

import com.melritix.mytts.base.view.LoadingView;

public interface CallGarantFeedbackView extends LoadingView {
    void setPhoneErrorState(@StringRes int messageRes);

    void setPhoneNormalState();

    void enableSendPhoneButton(boolean enabled);

    void showSuccessfulFeedbackScreen();

    void resendRequest();
}
