/*
 * Screen contract for the booking summary. The presenter fills it through showRecordingData, opens
 * the next screen with openResultScreen, and handles loading and network errors through the
 * extended views.
 */
package com.melritix.mytts.features.technicalservicingnew.recordinginfo;

import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.base.view.RuntimePermissionsView;
import com.melritix.mytts.models.TechServiceWorkWithCost;
import com.melritix.mytts.models.techservice.UserTechServiceCart;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;

import java.util.List;

public interface RecordingInfoView extends LoadingView, NetworkConnectionErrorView, RuntimePermissionsView {

    void openResultScreen(final UserTechServiceCart userTechServiceCart);

    void hideServiceCenterInfo();

    void hideServiceDateInfo();

    void hideServiceWorkingTimeInfo();

    void hideServiceArrivalTimeInfo();

    void hideServiceAutoInfo();

    /**
     * totalCostString is empty when nothing was priced, and the first row may be the user comment
     * with an empty cost.
     */
    void showRecordingData(final UserTechServiceCart userTechServiceCart,
                           final List<TechServiceWorkWithCost> listWithWorksAndPrices,
                           final String totalCostString);

}
