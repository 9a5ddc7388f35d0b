/*
 * Screens the presenter can open, plus loading and network error display inherited from the two
 * base views.
 */
package com.melritix.mytts.features.bookcar;

import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;

interface BookCarHostView extends LoadingView, NetworkConnectionErrorView {
    void openPersonalInfoScreen();

    void openSuccess(String address);

    void openFailedScreen(String stringFailed);

}
