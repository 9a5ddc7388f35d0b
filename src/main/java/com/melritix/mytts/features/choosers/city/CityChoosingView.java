/*
 * View contract for the city picker: loading indicator, network error stub, list display, and
 * closing with the chosen city.
 */
package com.melritix.mytts.features.choosers.city;

import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.models.api.City;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;

import java.util.List;

public interface CityChoosingView extends LoadingView, NetworkConnectionErrorView {

	void showCities(List<City> cities);

	void closeScreen(City city);

}
