/*
 * Screen contract for the presenter: the loading and network-stub calls it inherits, plus showing
 * cities and closing with the chosen city.
 */
package com.melritix.mytts.features.newcarshowcase.citychooser;

import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.models.api.City;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;

import java.util.List;

public interface CityChooserView extends LoadingView, NetworkConnectionErrorView {
    void showCities(List<City> cities);

    void closeScreen(City city);
}
