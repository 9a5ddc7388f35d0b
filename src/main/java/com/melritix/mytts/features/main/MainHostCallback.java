/*
 * Declares the callbacks that screens hosted by the main screen use to reach their host, such as
 * setting header values, switching the bottom navigation item, opening other screens, logging out
 * and handling updates. Implementations are not in this document, so each method's effect depends
 * on the host that implements it.
 */
package com.melritix.mytts.features.main;

import com.melritix.mytts.models.Car;
import com.melritix.mytts.models.dto.MaintenanceRecordingInfoDto;

public interface MainHostCallback {

    void setName(String name);

    void hideAppbar();

    void showLogo();

    void setBottomNavigationViewActiveItem(String tag);

    void enableBottomNavigationListener();

    void setBonusesValue(String value);

    void setBonusLevel(int backgroundLevel);

    void openChatScreen();

    void openProfileGarageScreen(String carId, boolean notify);

    void openProfilePolisScreen(Car car, String polisId);

    void downloadPolisWithDM(String polisId);

    void showAutoDocs();

    void openAddCarScreen();

    void openMaintenanceRecordingInfoScreen(MaintenanceRecordingInfoDto recordingInfo);

    void openArchiveCarScreen();

    void openBills();

    void openHistoryScreen();

    void openNotificationScreen();

    void openCartScreen();

    void showLogOutDialog();

    void logOut();

    void setNotificationsCount(String count);

    void openAboutScreen();

    void handleOnBonusInfoClick();

    void onBackPressed();

    void openWebView(String url);

    void openApplicationNotificationsSettingsScreen();

    /**
     * Takes the same two flags as MainPresenter.handlePushStatusChange: the system-level
     * notification permission and the requested push state.
     */
    void handlePushStatusChange(boolean isApplicationNotificationsEnabled, boolean isPushEnabled);

    boolean getPushStatus();

    boolean isUpdateAvailable();

    void initiateUpdateFlow();
}
