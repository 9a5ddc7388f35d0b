/*
 * Contract the details presenter uses to display a maintenance type and to report that it was
 * confirmed.
 */
package com.melritix.mytts.features.techincalservicing.maintenace.typedetails;

import com.melritix.mytts.models.MaintenanceType;

public interface MaintenanceTypeDetailsView {

    void showMaintenanceTypeInfo(MaintenanceType maintenanceType);

    void saveMaintenanceRecordingData(MaintenanceType maintenanceType);
}
