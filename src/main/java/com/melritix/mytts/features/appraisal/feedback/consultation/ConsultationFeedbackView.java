/*
 * The presenter's calls into the screen: the loading and network stub controls it inherits, plus
 * the screen variants, the city chooser and the success close.
 */
package com.melritix.mytts.features.appraisal.feedback.consultation;

import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;

public interface ConsultationFeedbackView
        extends LoadingView, NetworkConnectionErrorView {
    void handleOnCityChooserClick();
    void showConsultationScreen();
    void showUniqueAutoScreen();
    void closeWithSuccessResult();
}
