/*
 * Contract the presenter drives: navigation to each feature screen, dialogs and toasts, the button
 * grid and the sign-in check. Loading and network-stub methods come from the two parent
 * interfaces.
 */
package com.melritix.mytts.features.garagenew.services;

import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.models.Car;
import com.melritix.mytts.models.ServiceButton;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;

import java.util.List;

public interface ServicesView extends LoadingView, NetworkConnectionErrorView{
    void openLoginScreen();
    void openCarShowcaseScreen();
    void openTireShowcaseScreen();
    void showAddCarDialog();
    void openChatScreen();
    void openNotificationScreen();
    void openBonusUserInfoScreen();
    /**
     * The key tells the shared chooser screen which showcase to offer.
     */
    void openCarShowcaseScreen(String showcaseChooserTypeKey);
    void openTireShowcaseScreen(String showcaseChooserTypeKey);
    void openServicesScreen();
    void openPromotionsScreen();
    void showMessage(int messageResId);
    void showBindingToServiceDialog();
    /**
     * carIndex is a position within the cars list passed alongside it, not within the full garage.
     */
    void openMaintenanceRecordScreen(List<Car> cars, int carIndex);
    void openNewCarShowcaseScreen();
    void openTireBuShowcaseScreen();
    void openBodyRepairScreen(String carId);
    void openBillsScreen();
    void openCarHistoryScreen();
    void openCartScreen();
    void openAppraisalAutoScreen(List<Car> cars, int carIndex);
    void openBodyRepairWatsAppDialogFragment();
    void setServiceButtons(List<ServiceButton> serviceButtonsList);
    /**
     * Queried on each load and before any tap whose button asks for sign-in.
     */
    boolean isUserSignedIn();
}
