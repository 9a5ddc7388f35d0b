/*
 * Contract the tire-fitting result presenter drives. Besides the inherited loading indicators, it
 * shows the stored booking summary and, after a successful order, opens the confirmation screen
 * with the formatted date, time and service center address.
 */
package com.melritix.mytts.features.techincalservicing.tirefitting.result;

import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.models.Car;
import com.melritix.mytts.models.api.TechnicalServicingTime;
import com.melritix.mytts.models.workspecifications.WorkSpecificationsResponse;

public interface TireFittingResultView extends LoadingView {
    void showTireFittingRecordingInfo(Car carInfo, TechnicalServicingTime technicalServicingTime,
                                      WorkSpecificationsResponse chosenStandardWork, String comment);

    /**
     * isAppAssessed carries the response's isAppAssessed flag, not the order result.
     */
    void openRecordingInfoScreen(String date, String time, String address, boolean isAppAssessed);
}
