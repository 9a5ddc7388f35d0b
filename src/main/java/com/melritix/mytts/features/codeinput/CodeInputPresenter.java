/*
 * Drives the code confirmation step of phone login. The constructor reads the stored phone number,
 * shows it and starts a 120-second countdown; when it ends, the view offers a resend, which
 * fetches a new temporary token and restarts the countdown. A four-character code is exchanged,
 * with the phone number and temporary token, for access and extension tokens, which are saved
 * before the push token is registered. The user status from that response then chooses the next
 * screen. On failure, preferences are cleared except first launch and the temporary token, so a
 * retry is still possible.
 */
package com.melritix.mytts.features.codeinput;

import android.os.CountDownTimer;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.repository.prefs.PrefsService;
import com.melritix.mytts.utils.rx.RxDecor;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;
import com.melritix.mytts.widgets.phoneinput.PhoneFormatterUtils;

public class CodeInputPresenter {
    /**
     * The countdown lasts 120000 ms, which is 120 seconds, and ticks every 1000 ms, which is one
     * second.
     */
    private static final long MILLIS_IN_FUTURE = 120000;
    private static final long COUNT_DOWN_INTERVAL = 1000;

    private final CodeInputView mView;
    private final LifecycleHandler mLifecycleHandler;
    private final ErrorView mErrorView;
    private final PrefsService mPrefs;

    private final String mPhoneNumber;
    /**
     * Written in doOnNext from the token response and read later in subscribe, because the chain's
     * final item is the push-registration result.
     */
    private int mUserStatus;
    /**
     * Stays null until the activity delivers the Firebase token.
     */
    private String mFirebaseToken;
    private CountDownTimer mTimer;
    /**
     * Set by the activity on a for-result launch and passed to both navigation calls.
     */
    private boolean mReturnToPreviousActivity = false;

    public CodeInputPresenter(CodeInputView view,
                              LifecycleHandler lifecycleHandler,
                              ErrorView errorView,
                              PrefsService prefs) {
        mView = view;
        mLifecycleHandler = lifecycleHandler;
        mErrorView = errorView;
        mPrefs = prefs;
        mPhoneNumber = prefs.getNotFormattedPhoneNumber();
        mView.setPhoneNumber(mPhoneNumber);

        startTimer();
    }

    public void sendCode(String code) {
        // Shorter or longer input sends nothing, and each edit that brings the text back to
        // exactly four characters sends a new request.
        if (code.length() == 4) {
            RepositoryProvider.provideUserRepository()
                    .getAccessToken(PhoneFormatterUtils.getFormattedForServerSidePhoneNumber(mPhoneNumber), mPrefs.getTempToken(), code)
                    .compose(mLifecycleHandler.reload(R.id.get_access_token_request))
                    .doOnNext(response -> mUserStatus = response.getUserStatus())
                    .doOnNext(response -> mPrefs.saveAccessToken(response.getAccessToken()))
                    .doOnNext(response -> mPrefs.saveExtensionToken(response.getExtensionToken()))
                    .flatMap(response -> RepositoryProvider.provideUserRepository().setPushNotificationToken(mFirebaseToken))
                    .compose(RxDecor.loading(mView))
                    .subscribe(baseBody -> {
                                // 1 - existing user, 0 - user has to enter a name
                                if (mUserStatus == 1) {
                                    // A status other than 0 or 1 opens no screen.
                                    mView.openMainScreen(mReturnToPreviousActivity);
                                } else if (mUserStatus == 0) {
                                    mView.openNameInputScreen(mReturnToPreviousActivity);
                                }
                            },
                            e -> {
                                // The temporary token is read before clearing and written back
                                // afterwards, because the clear would otherwise remove it and the
                                // next code attempt sends it.
                                String tempToken = mPrefs.getTempToken();
                                mPrefs.clearAllPreferencesExcludeFirstLaunch();
                                mPrefs.saveTempToken(tempToken);
                                RxDecor.error(mErrorView).call(e);
                            });
        }
    }

    public void handleUpdateCodeClick() {
        getTempToken();
    }

    public void handleBackClick() {
        mView.closeScreen();
    }

    public void handleDestroying() {
        // Cancelling stops further ticks and onFinish from reaching the view after the screen is
        // gone.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    private void getTempToken() {
        // The stored number is reformatted into the server format for each request.
        String phoneNumber = PhoneFormatterUtils.getFormattedForServerSidePhoneNumber(mPhoneNumber);
        RepositoryProvider.provideUserRepository()
                .getTempToken(phoneNumber)
                .compose(RxDecor.loading(mView))
                .compose(mLifecycleHandler.reload(R.id.get_temp_token_request))
                .doOnNext(mPrefs::saveTempToken)
                .subscribe(tempToken -> startTimer(), RxDecor.error(mErrorView));
    }

    private void startTimer() {
        // Each call switches the view back to the timer and replaces mTimer with a fresh
        // countdown.
        mView.showTimer();
        mTimer = new CountDownTimer(MILLIS_IN_FUTURE, COUNT_DOWN_INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Remaining milliseconds are turned into whole seconds by integer division; for
                // example, 119500 / 1000 gives 119.
                mView.setTimerTime(millisUntilFinished / COUNT_DOWN_INTERVAL);
            }

            @Override
            public void onFinish() {
                // On finish the displayed time is set to 0 and the timer row is swapped for the
                // resend button.
                mView.setTimerTime(0);
                mView.showUpdateCodeButton();
            }
        }.start();
    }

    public void onFirebaseTokenReceived(String firebaseToken) {
        mFirebaseToken = firebaseToken;
    }

    public void setReturnOption(boolean returnToPreviousActivity) {
        mReturnToPreviousActivity = returnToPreviousActivity;
    }
}
