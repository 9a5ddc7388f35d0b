/*
 * View contract for the valuation city picker, adding the step that opens showroom selection with
 * the loaded list.
 */
package com.melritix.mytts.features.valuationcar.showroomchooser.city;

import com.melritix.mytts.features.choosers.city.CityChoosingView;
import com.melritix.mytts.models.ShowroomByCity;

import java.util.List;

public interface ValuationCarCityChooserView extends CityChoosingView {

    void openServiceCenterChooserScreen(List<ShowroomByCity> serviceCenters);
}
