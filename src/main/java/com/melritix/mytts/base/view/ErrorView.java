/*
 * View contract for reporting failures as dialogs, inline messages or toasts, by string resource
 * or text, plus calls to clear user data and open authorization, with or without a return option.
 */
package com.melritix.mytts.base.view;

import androidx.annotation.StringRes;

public interface ErrorView {

    void showErrorDialog(@StringRes int message);

    void showErrorDialog(String message);

    void showErrorMessage(@StringRes int message);

    void showErrorMessage(String message);

    void hideErrorMessage();

    void clearUserData();

    void openAuthorizationScreen();

    void openAuthorizationScreenWithReturnOption();

    void showNetworkError();

    void showUnexpectedError();

    void showToastErrorMessage(@StringRes int message);
}
