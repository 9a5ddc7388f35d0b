/*
 * Declares the name-entry screen callbacks: navigation plus a paired error and normal state for
 * each field, with loading hooks inherited.
 */
package com.melritix.mytts.features.nameinput;

import androidx.annotation.StringRes;

import com.melritix.mytts.base.view.LoadingView;

public interface NameInputView extends LoadingView {

    void openMainScreen();

    void closeScreen();

    void setNameErrorState(@StringRes int errorMsgId);

    void setNameNormalState();

    void setLastNameErrorState(@StringRes int errorMsgId);

    void setLastNameNormalState();
}
