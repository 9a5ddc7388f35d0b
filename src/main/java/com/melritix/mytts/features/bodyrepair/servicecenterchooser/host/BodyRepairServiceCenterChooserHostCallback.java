/*
 * Host contract for the chooser, adding to the base fragment-activity callbacks a hand-off of the
 * chosen city's service centers.
 */
package com.melritix.mytts.features.bodyrepair.servicecenterchooser.host;

import com.melritix.mytts.base.listener.FragmentActivityCallback;
import com.melritix.mytts.models.ServiceCenterShortInfo;

import java.util.List;

public interface BodyRepairServiceCenterChooserHostCallback extends FragmentActivityCallback {

    void onCityChosen(List<ServiceCenterShortInfo> serviceCentersList);

}
