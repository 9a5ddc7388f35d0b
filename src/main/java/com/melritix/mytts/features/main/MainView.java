/*
 * Operations that MainPresenter calls on the main screen, including opening screens, setting
 * switch and text state, and showing loading and connection-error states through the interfaces it
 * extends.
 */
package com.melritix.mytts.features.main;

import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;

public interface MainView extends LoadingView, NetworkConnectionErrorView {

    void showLogOutDialog();

    void openAddCarScreen();

    void openCarOrdersInformationScreen();

    void openArchiveCarScreen();

    void openBonusInfoScreen(int backgroundLevel);

    void openHistoryScreen();

    void openCartScreen();

    void setPushChecked(boolean status);

    void openTtsConnect();

    void openAboutScreen();

    void setThemeChecked(boolean status);

    void setName(String name);

    void openGarageScreen();

    void setNotificationsCount(String count);

    void setBonusesValue(String bonuses);

    void openPhoneInputScreen();

    void openApplicationNotificationsSettingsScreen();

    /**
     * The action label and the Runnable form one snackbar action, used to send the user to the
     * system notification settings.
     */
    void showSnackbarMessage(int messageRes, int actionMessageRes, Runnable actionClickListener);

    /**
     * Receives the result of MainPresenter.checkForUpdates: true when no request has been made yet
     * or when at least seven days have passed.
     */
    void checkForUpdates(boolean updateAvailability);

}
