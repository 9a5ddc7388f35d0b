/*
 * Screen operations the phone-input presenter calls, on top of loading and runtime-permission
 * handling. The boolean on openCodeInputScreen and closeScreen carries the presenter's return
 * option.
 */
package com.melritix.mytts.features.phoneinput;

import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.base.view.RuntimePermissionsView;

public interface PhoneInputView extends LoadingView, RuntimePermissionsView {

    void setPhoneErrorState(int errorMessageResId);

    void enableSendPhoneButton(final boolean enable);

    void callNumber(int phoneNumberStringRes);

    /**
     * Receives the presenter's return flag and is called only after the temporary token has been
     * saved.
     */
    void openCodeInputScreen(boolean returnToPreviousActivity);

    void setPhoneNormalState();

    void closeScreen(boolean returnToPreviousActivity);

    void showHotLineDialog();

    void showPrivacyPolicyConfirmationDialog();

    void openPromotionsScreen();
}
