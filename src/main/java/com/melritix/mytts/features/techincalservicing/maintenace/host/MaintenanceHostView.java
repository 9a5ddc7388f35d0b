/*
 * Screen commands the presenter issues to the host activity. It either shows the next step's
 * fragment or finishes the flow, with or without a maintenance type in the result.
 */
package com.melritix.mytts.features.techincalservicing.maintenace.host;

import com.melritix.mytts.models.Maintenance;
import com.melritix.mytts.models.MaintenanceType;
import com.melritix.mytts.models.ServiceCenter;

import java.util.List;

public interface MaintenanceHostView {

    void closeScreen(Maintenance maintenance, MaintenanceType maintenanceType);

    void closeScreenWithoutType(Maintenance maintenance);

    void openMaintenanceTypeChooserScreen(MaintenanceType standardType, MaintenanceType economyType);

    void openMileageInputScreen(String carUid);

    void openRecommendedMaintenanceScreen(String carUid, ServiceCenter serviceCenter, List<Maintenance> maintenanceList,
                                          Maintenance recommendedMaintenance);
}
