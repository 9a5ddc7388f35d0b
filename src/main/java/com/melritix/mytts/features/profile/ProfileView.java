/*
 * Profile screen operations the presenter calls: navigation to other screens, field setters,
 * dialogs and snackbars. It also inherits loading-indicator and network-error-stub handling, so
 * one view object serves every decorator the presenter's requests use.
 */
package com.melritix.mytts.features.profile;

import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;

public interface ProfileView extends LoadingView, NetworkConnectionErrorView {

    void openCarOrdersInformationScreen();

    void openAddCarScreen();

    void openArchiveCarScreen();

    void openAboutScreen();

    void closeScreen();

    void openBonusInfoScreen(int bonusLevel);

    void openBonusCardScreen();

    void openPhoneInputScreen();

    void setThemeChecked(boolean checked);

    /**
     * Implementations may show a different state than requested; ProfileActivity also requires
     * notifications to be enabled in system settings.
     */
    void setPushChecked(boolean checked);

    void setBonusesValue(String bonuses);

    void setPhoneNumber(String phoneNumber);

    void setName(String name);

    void showLogOutDialog();

    void showSnackbarMessage(int messageRes, int buttonTitleRes, Runnable buttonAction);

    void openApplicationNotificationsSettingsScreen();

    void openNotificationsScreen();
}
