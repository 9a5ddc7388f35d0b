/*
 * Callbacks the presenter uses to update the car info screen, on top of the loading indicator.
 */
package com.melritix.mytts.features.carinfo;

import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.models.CarShortInfo;

public interface CarInfoView extends LoadingView {

    void showPrivilegesServiceBindDialog(String message, boolean success, CarShortInfo carInfo);
    void changePrivilegesStatusSwitch(boolean success, CarShortInfo carInfo);
    void closeViewWithResult();
}
