/*
 * Presenter for the profile screen. The constructor paints cached prefs at once: push state and
 * phone number. getUserInfo then refreshes the screen from the server, showing a network stub on
 * connection failure, and the stub's repeat button calls it again. mPushStatus is the shared
 * last-confirmed push state. The server load sets it, a successful toggle updates it, and a failed
 * toggle uses it to roll the switch back. Logout clears prefs and returns to phone input whether
 * or not the server call succeeds.
 */
package com.melritix.mytts.features.profile;

import androidx.appcompat.app.AppCompatDelegate;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.repository.prefs.PrefsService;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorClickListener;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;
import com.melritix.mytts.utils.rx.RxDecor;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;

public class ProfilePresenter implements NetworkConnectionErrorClickListener {

    private final ProfileView mView;
    private final LifecycleHandler mLifecycleHandler;
    private final ErrorView mErrorView;
    private final PrefsService mPrefs;
    private final NetworkConnectionErrorView mConnectionErrorView;

    /**
     * Loyalty level string from the last user-info response; null until that response arrives.
     */
    private String bonuseLevel;

    /**
     * Last push state known to be in effect; it is seeded from prefs and then overwritten by the
     * server value and by confirmed toggles.
     */
    private boolean mPushStatus;

    public ProfilePresenter(ProfileView view, LifecycleHandler lifecycleHandler, ErrorView errorView,
                            PrefsService prefs, NetworkConnectionErrorView connectionErrorView) {
        mView = view;
        mLifecycleHandler = lifecycleHandler;
        mErrorView = errorView;
        mPrefs = prefs;
        mConnectionErrorView = connectionErrorView;

        // Runs while the view may not yet hold this presenter, so view callbacks triggered here
        // must not assume the presenter is reachable.
        mPushStatus = prefs.getPushStatus();
        view.setPushChecked(mPushStatus);
        view.setPhoneNumber(prefs.getNotFormattedPhoneNumber());
    }

    public void getUserInfo() {
        RepositoryProvider.provideUserRepository()
                .getUserInfo()
                .compose(RxDecor.networkConnectionErrorStub(mConnectionErrorView))
                .compose(RxDecor.loading(mView))
                .compose(mLifecycleHandler.reload(R.id.get_user_info))
                .doOnNext(response->mPushStatus = response.getPushStatus() == 1)
                .subscribe(response -> {
                            bonuseLevel = response.getLevelLoyaltyCard();
                            mView.setName(response.getName());
                            mView.setBonusesValue(response.getBonuses());
                            // The server's phone replaces the prefs value shown from the
                            // constructor.
                            mView.setPhoneNumber(response.getPhoneNumber());
                            mView.setPushChecked(mPushStatus);
                        },
                        RxDecor.error(mErrorView, mConnectionErrorView)
                );
    }

    /**
     * Three cases. If the system blocks notifications and the user turns the switch on, the switch
     * is reset to off and a snackbar links to app settings. Otherwise, if the new state differs
     * from mPushStatus, the server is updated. If it does not differ, as when a rollback echoes
     * back through the listener, nothing is sent.
     */
    public void handlePushStatusChange(boolean areNotificationsEnabledInSettings, boolean switchedOn) {
        if (!areNotificationsEnabledInSettings && switchedOn) {
            mView.setPushChecked(false);
            mView.showSnackbarMessage(R.string.profile_notifications_are_disabled_message,
                    R.string.profile_app_settings,
                    mView::openApplicationNotificationsSettingsScreen);
        } else if (mPushStatus != switchedOn) {
            // Sends 1 for on and 0 for off. The state is recorded only after the server accepts
            // it; on failure the switch is set back to the last confirmed mPushStatus.
            RepositoryProvider.provideUserRepository()
                    .setPushNotify(switchedOn ? 1 : 0)
                    .compose(mLifecycleHandler.reload(R.id.set_push_status))
                    .subscribe(body -> {
                                mPushStatus = switchedOn;
                                mPrefs.savePushStatus(switchedOn);
                            },
                            e -> mView.setPushChecked(mPushStatus));

        }
    }

    /**
     * Persists the chosen mode and applies it app-wide through setDefaultNightMode, which can
     * recreate running activities. Setting the switch to its current value does not re-fire its
     * listener.
     */
    public void saveTheme(boolean isChecked) {
        if (isChecked) {
                mView.setThemeChecked(true);
                mPrefs.saveTheme(AppCompatDelegate.MODE_NIGHT_YES);
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
                mView.setThemeChecked(false);
                mPrefs.saveTheme(AppCompatDelegate.MODE_NIGHT_NO);
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
    }

    public void handleAddCarClick() {
        mView.openAddCarScreen();
    }

    public void handleOrdersClick() {
        mView.openCarOrdersInformationScreen();
    }

    public void handleArchiveCarClick() {
        mView.openArchiveCarScreen();
    }

    public void handleAboutClick() {
        mView.openAboutScreen();
    }

    public void handleBonusesInfoClick() {
        // No user info loaded yet gives level 0; otherwise the server string is parsed, for
        // example "2" gives 2.
        int bonusLevel = bonuseLevel != null ? Integer.parseInt(bonuseLevel) : 0;
        mView.openBonusInfoScreen(bonusLevel);
    }

    public void handleBonusCardClick() {
        mView.openBonusCardScreen();
    }

    public void handleLogoutClick() {
        mView.showLogOutDialog();
    }

    public void handleBackPressed() {
        mView.closeScreen();
    }

    /**
     * doOnError clears prefs and opens phone input before the error subscriber reports the
     * failure, so a failed server logout still signs the user out locally. Clearing keeps the
     * first-launch flag.
     */
    public void logOut() {
        RepositoryProvider.provideUserRepository()
                .logout()
                .compose(RxDecor.loading(mView))
                .compose(mLifecycleHandler.reload(R.id.logout))
                .doOnError(e->{
                    mPrefs.clearAllPreferencesExcludeFirstLaunch();
                    mView.openPhoneInputScreen();
                })
                .subscribe(
                body -> {
                    mPrefs.clearAllPreferencesExcludeFirstLaunch();
                    mView.openPhoneInputScreen();
                },
                RxDecor.error(mErrorView)
        );
    }

    /**
     * Repeat tap on the network stub re-runs the whole user-info load, including its loading
     * indicator and stub handling.
     */
    @Override
    public void onRepeatClicked() {
        getUserInfo();
    }

    public void handleNotificationsClick() {
        mView.openNotificationsScreen();
    }
}
