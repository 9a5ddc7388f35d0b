/*
 * Declares what a garage profile screen must do for whatever drives it: show the user's cars and
 * name, open the polis, appraisal and service-centre chooser screens, and show dialogs and
 * snackbars about privileges, appraisal feedback, archiving and binding a car to a service centre.
 * Loading and network-error stub calls come in through LoadingView and NetworkConnectionErrorView.
 */
package com.melritix.mytts.features.garagenew.profilegarage;

import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.features.technicalservicingnew.techserviceoptions.ServiceCenterChooserDialogFragment;
import com.melritix.mytts.models.Car;
import com.melritix.mytts.models.CarShortInfo;
import com.melritix.mytts.models.ServiceCenter;
import com.melritix.mytts.models.appraisal.startpage.Price;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;

import java.util.List;

public interface ProfileGarageView extends LoadingView, NetworkConnectionErrorView {
    void onAddAutoClick();
    void showToArchiveDialogView(String vin);
    void onCallClick(Car carInfo);
    void showUserAuto(List<Car> userAuto, boolean isStaff);
    void showUserName(String userName);
    void openProfilePolisScreen(Car userAuto, String userName);
    void openAppraisalAutoScreen(List<Car> userAuto, int autoPosition);
    /**
     * The chooser gets the candidate list, a callback that receives the user's pick, and one more
     * ServiceCenter passed alongside them.
     */
    void openServiceCenterChooserDialog(List<ServiceCenter> serviceCenters, ServiceCenterChooserDialogFragment.ServiceCenterChooserDialogCallback callback, ServiceCenter serviceCenter);
    void enableBottomNavigationListener();
    void openAutosWithPrivilegesDialog();
    void showAppraiseFeedbackDialog(String vin, Price price);
    void showSuccessDialog();
    void setAppraisalPrices(List<String> prices);
    void changePrivilegesStatus(boolean isHasPrivileges, CarShortInfo carShortInfo);
    /**
     * The message, privileges flag and car info are passed through so the dialog can act on the car
     * without asking the presenter again.
     */
    void showPrivilegesServiceBindDialog(String message, boolean isHasPrivileges, CarShortInfo carShortInfo);
    void showSnackbar(int resId);
    void showBindToServiceCenterConfirmationDialog(ServiceCenter serviceCenter);
    void showCarSuccessfulBindMessage();
}
