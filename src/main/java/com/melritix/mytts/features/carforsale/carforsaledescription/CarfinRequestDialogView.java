/*
 * Adds success and error result panels to the loading, network-error and loader views that
 * CarfinRequestDialogPresenter drives.
 */
package com.melritix.mytts.features.carforsale.carforsaledescription;

import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;
import com.melritix.mytts.utils.ttsloader.TtsLoaderView;

public interface CarfinRequestDialogView extends LoadingView, NetworkConnectionErrorView, TtsLoaderView {
    void showSuccessStub();
    void showErrorStub();
}
