/*
 * Contract the city presenter drives: on top of the loading and network-stub callbacks, it shows
 * the fetched cities and finishes with the chosen one.
 */
package com.melritix.mytts.features.carshowcase.citychooser;

import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.models.api.City;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;

import java.util.List;

public interface CityChooserView extends LoadingView, NetworkConnectionErrorView {
    void showCities(List<City> cities);
    void closeScreen(City cityChosen);
}
