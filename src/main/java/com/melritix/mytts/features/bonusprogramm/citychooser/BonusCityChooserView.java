/*
 * Adds to city choosing a callback that carries the picked city onward.
 */
package com.melritix.mytts.features.bonusprogramm.citychooser;

import com.melritix.mytts.features.choosers.city.CityChoosingView;
import com.melritix.mytts.models.api.City;

public interface BonusCityChooserView extends CityChoosingView {

    void openPersonalInformation(City city);
}
