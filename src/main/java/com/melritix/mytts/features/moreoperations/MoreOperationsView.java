/*
 * Defines the callbacks the more-operations presenter drives: navigation, name and car-count
 * display, and success messages. It also inherits the network stub and loading hooks, so a single
 * screen object serves all of them.
 */
package com.melritix.mytts.features.moreoperations;

import androidx.annotation.StringRes;

import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;

public interface MoreOperationsView extends NetworkConnectionErrorView, LoadingView {

    void openProfileScreen();

    void openNewCarShowcaseScreen();

    void openCarShowcaseScreen();

    void openCarValuationScreen();

    void openBodyRepairScreen();

    void openChatScreen();

    void openBonusScreen();

    void openPollsScreen();

    void openPromotionsScreen();

    void setName(String name);

    void setNewCarsCount(String count);

    void setTradeInCarsCount(String count);

    /**
     * Resource-id form; the fragment resolves it and forwards to the String form.
     */
    void showRecordingResultsMessage(@StringRes int successMessage);

    void showRecordingResultsMessage(String successMessage);
}
