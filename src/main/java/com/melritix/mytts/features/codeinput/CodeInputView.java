/*
 * Contract the code input presenter calls: the phone subtitle, countdown text, timer or resend
 * switch, closing, and the two post-login screens, whose flag says whether to return a result to
 * the caller.
 */
package com.melritix.mytts.features.codeinput;

import com.melritix.mytts.base.view.LoadingView;

public interface CodeInputView extends LoadingView {
    void setPhoneNumber(String notFormattedPhoneNumber);

    void openNameInputScreen(boolean isReturnToPreviousActivity);

    void openMainScreen(boolean isReturnToPreviousActivity);

    void setTimerTime(long sec);

    void showUpdateCodeButton();

    void showTimer();

    void closeScreen();
}
