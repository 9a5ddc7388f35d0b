/*
 * Callbacks the city presenter uses to display cities and to report the one chosen.
 */
package com.melritix.mytts.features.newcarshowcase.newcarpersonaloffer.citychooser;

import java.util.List;

public interface CityChooserView {

    void showCityList(List<String> cityList);

    void handleOnCityClick(String cityName);
}
