/*
 * Presenter for the main screen's profile and settings actions, driving a MainView and a
 * PrefsService. It keeps the last server-confirmed push state, seeded from preferences in the
 * constructor, and changes it only after the server accepts a change. Logout clears stored
 * preferences and returns to the garage screen whether or not the server call succeeds. It also
 * saves the theme, decides whether an update check is due, and caches the name, bonus text and
 * bonus level that the view later reads back.
 */
package com.melritix.mytts.features.main;

import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.repository.prefs.PrefsService;
import com.melritix.mytts.utils.PrefsUtils;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorClickListener;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;
import com.melritix.mytts.utils.rx.RxDecor;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class MainPresenter implements NetworkConnectionErrorClickListener {

  private final MainView mView;
  private final LifecycleHandler mLifecycleHandler;
  private final ErrorView mErrorView;
  private final NetworkConnectionErrorView mConnectionErrorView;
  private final PrefsService mPrefs;

  /**
   * Last push state known to be accepted by the server; on failure the switch is put back to this
   * value.
   */
  private boolean mPushStatus;
  private String mBonuses;
  private String mName;
  private int mBonusLevel;
  private boolean isUpdateAvailable = false;
  /**
   * Minimum number of whole days between update requests before checkForUpdates passes true.
   */
  private static final int DAYS_FOR_FLEXIBLE_UPDATE = 7;

  public MainPresenter(
      MainView view,
      LifecycleHandler lifecycleHandler,
      ErrorView errorView,
      NetworkConnectionErrorView connectionErrorView,
      PrefsService prefsService) {
    mView = view;
    mLifecycleHandler = lifecycleHandler;
    mErrorView = errorView;
    mConnectionErrorView = connectionErrorView;
    mPrefs = prefsService;

    // Sets the switch from stored preferences straight away, so it is correct before any server
    // call happens.
    mPushStatus = prefsService.getPushStatus();
    view.setPushChecked(mPushStatus);
  }

  public void handlePushStatusChange(
      boolean isApplicationNotificationsEnabled, boolean isPushEnabled) {
    // If the system has notifications turned off, turning push on cannot take effect, so the
    // switch goes back to off and a snackbar offers the app's notification settings; the server is
    // not called.
    if (!isApplicationNotificationsEnabled && isPushEnabled) {
      mView.setPushChecked(false);
      mView.showSnackbarMessage(
          R.string.profile_notifications_are_disabled_message_shorter,
          R.string.profile_app_settings,
          mView::openApplicationNotificationsSettingsScreen);
    } else if (mPushStatus != isPushEnabled) {
      // Only sends the request when the requested state differs from the confirmed one, which
      // stops repeated toggles of the same value. The cache and preferences change only inside the
      // success callback.
      RepositoryProvider.provideUserRepository()
          .setPushNotify(isPushEnabled ? 1 : 0)
          .subscribe(
              body -> {
                mPushStatus = isPushEnabled;
                mPrefs.savePushStatus(isPushEnabled);
              },
              e -> {
                mView.setPushChecked(mPushStatus);
              });
    }
  }

  public void logOut() {

    // Failure is handled in doOnError with the same steps as success, so the user is logged out
    // locally even if the server call fails. The empty error consumer in subscribe keeps that
    // error from going unhandled.
    RepositoryProvider.provideUserRepository()
        .logout()
        .compose(RxDecor.loading(mView))
        .compose(mLifecycleHandler.reload(R.id.logout))
        .doOnError(
            e -> {
              mPrefs.clearAllPreferencesExcludeFirstLaunch();
              mView.openGarageScreen();
            })
        .subscribe(
            body -> {
              mPrefs.clearAllPreferencesExcludeFirstLaunch();
              mView.openGarageScreen();
            },
            e -> {});
  }

  public void handleBonusesInfoClick() {
    // Uses the level stored by saveBonusLevel, which is 0 if it was never set.
    mView.openBonusInfoScreen(mBonusLevel);
  }

  /**
   * Stores the chosen mode and applies it immediately with setDefaultNightMode, so the theme
   * changes without a restart.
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

  public void checkForUpdates(Context context) {
    // A stored date of 0 means no request was ever recorded, so the check is treated as due. The
    // difference is cut down to whole days: 6 days and 23 hours gives 6, so false is passed, while
    // 8 days gives 8 and 8 >= 7 passes true.
    if (PrefsUtils.getLastUpdateRequestDate(context) != 0) {
      try {
        long timeDifference =
            Calendar.getInstance().getTimeInMillis() - PrefsUtils.getLastUpdateRequestDate(context);
        long differenceInDays = TimeUnit.DAYS.convert(timeDifference, TimeUnit.MILLISECONDS);
        if (differenceInDays >= DAYS_FOR_FLEXIBLE_UPDATE) {
          mView.checkForUpdates(true);
        } else {
          mView.checkForUpdates(false);
        }

      } catch (Exception e) {
        e.printStackTrace();
      }
    } else {
      mView.checkForUpdates(true);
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

  public void handleLogoutClick() {
    mView.showLogOutDialog();
  }

  public void handleHistoryClick() {
    mView.openHistoryScreen();
  }

  public void handleCartClick() {
    mView.openCartScreen();
  }

  public void handleTtsConnectClick() {
    mView.openTtsConnect();
  }

  public void handleAboutClick() {
    mView.openAboutScreen();
  }

  public String getBonuses() {
    return mBonuses;
  }

  public String getName() {
    return mName;
  }

  public boolean getPushStatus() {
    return mPushStatus;
  }

  @Override
  public void onRepeatClicked() {
  }

  /**
   * Saved here and read again when the bonus info screen is opened.
   */
  public void saveBonusLevel(int bonusLevel) {
    mBonusLevel = bonusLevel;
  }

  public void saveBonuses(String bonuses) {
    mBonuses = bonuses;
  }

  public boolean isUpdateAvailable() {
    return isUpdateAvailable;
  }
  public void saveName(String name) {
    mName = name;
  }

  /**
   * Stores the flag returned by isUpdateAvailable; this presenter does not set it itself.
   */
  public void setUpdateAvailable(boolean updateAvailable) {
    isUpdateAvailable = updateAvailable;
  }
}
