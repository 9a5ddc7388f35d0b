/*
 * Screen contract the presenter drives: showing the centers, then closing with the selected one as
 * the result.
 */
package com.melritix.mytts.features.bodyrepair.servicecenterchooser.servicecenter;

import com.melritix.mytts.models.ServiceCenterShortInfo;

import java.util.List;

public interface BodyRepairServiceCenterView {

    void showServiceCentersInfo(List<ServiceCenterShortInfo> serviceCentersList);

    void closeScreen(ServiceCenterShortInfo selectedServiceCenter);

}
