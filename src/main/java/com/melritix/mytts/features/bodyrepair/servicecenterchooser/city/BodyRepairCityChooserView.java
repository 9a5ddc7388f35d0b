/*
 * Extends the generic city-choosing view with one step: opening the service-center chooser with
 * the centers found for a city.
 */
package com.melritix.mytts.features.bodyrepair.servicecenterchooser.city;

import com.melritix.mytts.features.choosers.city.CityChoosingView;
import com.melritix.mytts.models.ServiceCenterShortInfo;

import java.util.List;

public interface BodyRepairCityChooserView extends CityChoosingView {

    void openServiceCenterChooserScreen(List<ServiceCenterShortInfo> serviceCentersList);

}
