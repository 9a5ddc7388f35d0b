/*
 * Loads the city list from the service centers repository and keeps the last loaded copy. It
 * answers row taps, retry clicks and search text for a CityChoosingView.
 */
package com.melritix.mytts.features.choosers.city;

import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.models.api.City;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorClickListener;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;
import com.melritix.mytts.utils.rx.RxDecor;

import java.util.List;

import rx.Observable;
import rx.Subscription;

public class CityChoosingPresenter<T extends CityChoosingView> implements
		CitiesAdapter.CityClickListener, NetworkConnectionErrorClickListener {

	protected final T mView;
	protected final ErrorView mErrorView;
	protected final NetworkConnectionErrorView mConnectionErrorView;

	protected List<City> mCities;

	protected Subscription mCitiesSubscription;

	public CityChoosingPresenter(T view, ErrorView errorView, NetworkConnectionErrorView connectionErrorView) {
		mView = view;
		mErrorView = errorView;
		mConnectionErrorView = connectionErrorView;
	}

	public void dispatchCreate() {
		getCities();
	}

	public void dispatchDestroy() {
		if (mCitiesSubscription != null) {
			mCitiesSubscription.unsubscribe();
		}
	}

	/**
	 * Each call subscribes anew. The decorators show the error stub and the loading indicator, the
	 * full list is cached before showCities, and errors go to the error view and the connection
	 * error view.
	 */
	public void getCities() {
		if (mCitiesSubscription != null) {
			mCitiesSubscription.unsubscribe();
		}
		mCitiesSubscription = RepositoryProvider
				.provideServiceCentersRepository()
				.getCities()
				.compose(RxDecor.networkConnectionErrorStub(mConnectionErrorView))
				.compose(RxDecor.loading(mView))
				.doOnNext(cities -> mCities = cities)
				.subscribe(mView::showCities, RxDecor.error(mErrorView, mConnectionErrorView));
	}

	@Override
	public void onCityClick(City city) {
		mView.closeScreen(city);
	}

	@Override
	public void onRepeatClicked() {
		getCities();
	}

	public void searchByContent(String searchQuery) {
		// Cities are not loaded yet
		if (mCities == null) {
			return;
		}
		// Case-insensitive substring match over the cached list: the query "aB" keeps a name like
		// "Cab" because both sides are lowercased. An empty query keeps every city.
		Observable
				.from(mCities)
				.filter(city -> city.getName().toLowerCase().contains(searchQuery.toLowerCase()))
				.toList()
				.subscribe(mView::showCities);
	}

}
