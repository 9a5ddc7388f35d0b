/*
 * The view side of the policy request sheet. It combines the loading, network stub and TTS loader
 * roles with the outcome and description calls that the presenter drives.
 */
package com.melritix.mytts.features.garagenew.profilepolis;

import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;
import com.melritix.mytts.utils.ttsloader.TtsLoaderView;

public interface ProfilePolisRequestDialogView extends LoadingView, NetworkConnectionErrorView, TtsLoaderView {
    void showSuccessStub();
    void showErrorStub();
    void showDescription(int type);
}
