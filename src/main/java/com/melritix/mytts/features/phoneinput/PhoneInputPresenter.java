/*
 * Drives the phone-entry screen. A send click stores the typed number, then either logs in at once
 * or first asks for privacy policy consent; accepting that consent resumes the same login. Login
 * formats the number for the server and validates it, and only then requests a temporary token,
 * with the send button disabled while the request runs. On success the token and the unformatted
 * number go to prefs and the code-input screen opens. The flag from setReturnOption is passed both
 * to that screen and to closeScreen.
 */
package com.melritix.mytts.features.phoneinput;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.repository.prefs.PrefsService;
import com.melritix.mytts.utils.ValidationUtils;
import com.melritix.mytts.utils.rx.RxDecor;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;
import com.melritix.mytts.widgets.phoneinput.PhoneFormatterUtils;

import javax.annotation.Nullable;

import rx.Observable;
import rx.functions.Actions;

public class PhoneInputPresenter {
    private final PhoneInputView mView;
    private final LifecycleHandler mLifecycleHandler;
    private final ErrorView mErrorView;
    private final PrefsService mPrefs;

    /**
     * Passed unchanged to openCodeInputScreen and closeScreen; it stays false unless
     * setReturnOption changes it.
     */
    private boolean mReturnToPreviousActivity = false;

    /**
     * Holds the number from the last send click so it survives the privacy dialog round trip; it
     * is null until the first click.
     */
    @Nullable
    private String mPhone;

    public PhoneInputPresenter(PhoneInputView view, LifecycleHandler lifecycleHandler, ErrorView errorView, PrefsService prefs) {
        mView = view;
        mLifecycleHandler = lifecycleHandler;
        mErrorView = errorView;
        mPrefs = prefs;
    }

    public void onSendPhoneClick(String phone) {
        // Stored before the consent check, so onPrivacyPolicyAccepted can continue with the same
        // number after the dialog.
        mPhone = phone;
        if (mPrefs.isPrivacyPolicyConfirmed()) {
            login(mPhone);
        } else {
            mView.showPrivacyPolicyConfirmationDialog();
        }
    }

    public void onPrivacyPolicyAccepted() {
        // If consent is accepted with no earlier send click, an empty string is used. It then
        // fails validation and shows the invalid-number error, and no request is sent.
        if (mPhone == null) {
            mPhone = "";
        }

        login(mPhone);
    }

    public void onPrivacyPolicyDeclined() {
        mErrorView.showToastErrorMessage(R.string.privacy_policy_dialog_error_message);
    }

    private void login(String phoneNumber) {
        // Validation and the request use the server-side format, but prefs later receive the raw
        // phoneNumber as typed.
        String formattedPhoneNumber = PhoneFormatterUtils.getFormattedForServerSidePhoneNumber(phoneNumber);

            if (validatePhoneNumber(formattedPhoneNumber)) {
                // The doOnNext saves run before doOnCompleted opens the code screen, so the token
                // is already stored when that screen starts. Failures go to the error view, and
                // the emitted value itself is ignored through Actions.empty.
                RepositoryProvider
                        .provideUserRepository()
                        .getTempToken(formattedPhoneNumber)
                        .compose(RxDecor.loading(mView))
                        .compose(mLifecycleHandler.reload(R.id.get_temp_token_request))
                        .compose(sendPhoneButtonStateHandler(mView))
                        .doOnNext(mPrefs::saveTempToken)
                        .doOnNext(response-> mPrefs.saveUserNotFormattedPhoneNumber(phoneNumber))
                        .doOnCompleted(()-> mView.openCodeInputScreen(mReturnToPreviousActivity))
                        .subscribe(Actions.empty(), RxDecor.error(mErrorView));
            }
    }

    public void onCallClick() {
        mView.callNumber(R.string.hot_line_phone_not_formatted);
    }

    public void onHotLineClick() {
        mView.showHotLineDialog();
    }

    public void onCloseClick() {
        mView.closeScreen(mReturnToPreviousActivity);
    }

    public void handleOnPromotionsClick() {
        mView.openPromotionsScreen();
    }

    /**
     * Each check also switches the input field between error and normal state, so a valid number
     * clears an error shown earlier.
     */
    private boolean validatePhoneNumber(String phoneNumber) {
        if (!ValidationUtils.isPhoneForServerSide(phoneNumber)) {
            mView.setPhoneErrorState(R.string.phone_input_invalid_phone_number);
            return false;
        } else {
            mView.setPhoneNormalState();
            return true;
        }
    }

    /**
     * Disables the send phone button while the request runs and enables it again afterwards.
     */
    private static <T> Observable.Transformer<T, T> sendPhoneButtonStateHandler(PhoneInputView view) {
        // The button is re-enabled on completion, unsubscription and termination, which covers
        // success, error and cancellation alike.
        return observable -> observable
                .doOnSubscribe(() -> view.enableSendPhoneButton(false))
                .doOnCompleted(() -> view.enableSendPhoneButton(true))
                .doOnUnsubscribe(() -> view.enableSendPhoneButton(true))
                .doOnTerminate(() -> view.enableSendPhoneButton(true));
    }

    public void setReturnOption(boolean returnToPreviousActivity) {
        mReturnToPreviousActivity = returnToPreviousActivity;
    }
}
