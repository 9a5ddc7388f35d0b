/*
 * Lets the presenter show a toast by string resource, set the push switch, and show or hide
 * loading through LoadingView.
 */
package com.melritix.mytts.features.garagenew.dialogfragments;

import com.melritix.mytts.base.view.LoadingView;

public interface GarageNotificationDialogView extends LoadingView {
    void showToast(int res);

    void setPushChecked(boolean isPushChecked);
}
