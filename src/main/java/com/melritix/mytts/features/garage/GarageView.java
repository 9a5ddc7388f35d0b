/*
 * Declares what the garage screen must be able to do: show cars, bonuses, the top and bottom
 * button rows, promotions and notification counts, and open other screens, dialogs, calls and
 * messages. It extends the loading, runtime-permission and network-error view contracts, so an
 * implementation has to provide those too. Almost every method is a one-way void command that
 * pushes data or navigation into the screen. getCurrentAutoPosition is the single method that
 * reads state back.
 */
package com.melritix.mytts.features.garage;

import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.base.view.RuntimePermissionsView;
import com.melritix.mytts.models.BottomButton;
import com.melritix.mytts.models.Car;
import com.melritix.mytts.models.Poll;
import com.melritix.mytts.models.TopButton;
import com.melritix.mytts.models.api.PromotionMainPage;
import com.melritix.mytts.models.dto.MaintenanceRecordingInfoDto;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;

import java.util.List;

public interface GarageView extends LoadingView, RuntimePermissionsView, NetworkConnectionErrorView {
  void showSuccessCallBackView();

  /**
   * The two overloads show the same result either from a string resource id or from ready text, so
   * text with no matching resource can be passed straight through.
   */
  void showRecordingResultsMessage(int messageResId);

  void showRecordingResultsMessage(String message);

  void closeCallDialog();

  /**
   * The bonus balance arrives as a String rather than a number, and the screen displays it as
   * given.
   */
  void setCarsAndBonuses(List<Car> cars, String currentBonuses);

  void setButtonsNotAvailable();

  void setTopButtons(List<TopButton> buttons, List<Car> carList, String currentBonuses);

  void setBottomButtons(List<BottomButton> buttons, String currentBonuses, String notificationCount);

  void setPromotions(List<PromotionMainPage> promotions, boolean isPollAvailable);

  void setBottomBtnNotificationsCount(String count);

  void setToolbarNotificationsCount(String count);

  void openCarHistoryScreen();

  void openFeedbackScreen(List<Poll> polls);

  void openWhatsNewScreen();

  void openAboutBonusProgramScreen();

  void openBonusUserInfoScreen();

  void openSignUpBonusProgram();

  void openTtsConnect();

  void openCartScreen();

  void openServicesScreen();

  void openBodyRepairScreen(String url);

  void openChatScreen();

  void openMaintenanceRecordScreen(List<Car> carList, int currentAutoPosition);

  void openAppraisalAutoScreen(List<Car> carList, int currentAutoPosition);

  void openValuationCarScreen();

  void openMaintenanceRecordingInfoScreen(MaintenanceRecordingInfoDto maintenanceRecordingInfoDto);

  void openPromotionsScreen();

  void openPromotionScreen(String promotionId);

  void openTireShowcaseScreen();

  void openNewCarShowcaseScreen();

  void openCarShowcaseScreen();

  void openTireShowcaseScreen(String brandName);

  void openCarShowcaseScreen(String brandName);

  void openTireBuShowcaseScreen();

  void showBindingToServiceDialog();

  void openBillsScreen();

  void showMessage(int messageResId);

  void openNotificationScreen();

  void showPhoneDialog(String serviceName, String serviceCenterPhone, String serviceCenterId);

  void callPhoneNumber(String phoneNumber);

  void saveBonusLevel(int bonusLevel);

  void showUnsignedUserDialog();

  void setPage(int page);

  void openNameInputScreen();

  void showCarInfoDialog(Car car);

  void openAddCarScreen();

  /**
   * Returns the index of the car page shown now, which matches the currentAutoPosition parameter
   * taken by openMaintenanceRecordScreen and openAppraisalAutoScreen.
   */
  int getCurrentAutoPosition();

  void setBonuses(String currentBonuses);

  void setName(String name);
}
