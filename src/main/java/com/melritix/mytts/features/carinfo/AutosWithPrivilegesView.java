/*
 * Callbacks the presenter uses to drive the sheet: list display and refresh, the empty state, a
 * message dialog, plus the inherited loading indicator.
 */
package com.melritix.mytts.features.carinfo;

import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.models.garage.UserPrivilegesAuto;

import java.util.List;

public interface AutosWithPrivilegesView extends LoadingView {

    void showSuccessPrivilegesRemovalDialog(String message);

    void showUserAutosWithPrivileges(List<UserPrivilegesAuto> userAuto);

    void refreshAutoList(List<UserPrivilegesAuto> userAuto);

    void showEmptyAutoList();

}
