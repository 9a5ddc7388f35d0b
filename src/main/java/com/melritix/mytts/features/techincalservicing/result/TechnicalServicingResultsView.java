/*
 * Declares the three screen callbacks a servicing-results presenter drives. The first shows a
 * date, acceptance time, service-centre address and a flag. The second shows the full record: car,
 * maintenance type, time, a String-keyed map of work specifications, comment and master. The third
 * closes the screen with date, time and address, and loading indicator calls come from
 * LoadingView.
 */
package com.melritix.mytts.features.techincalservicing.result;

import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.models.Car;
import com.melritix.mytts.models.MaintenanceType;
import com.melritix.mytts.models.Master;
import com.melritix.mytts.models.api.TechnicalServicingTime;
import com.melritix.mytts.models.workspecifications.WorkSpecificationsResponse;

import java.util.HashMap;

public interface TechnicalServicingResultsView extends LoadingView {
    void showServicingRecordingInfo(String date, String acceptanceTime, String serviceCenterAddress, boolean isAppAssessed);

    void showTechnicalServicingRecordInfo(Car carInfo,
                                          MaintenanceType maintenanceType,
                                          TechnicalServicingTime time,
                                          HashMap<String, WorkSpecificationsResponse> workSpecification,
                                          String comment,
                                          Master master);

    void closeScreenWithSuccessResult(String date, String time, String address);
}
