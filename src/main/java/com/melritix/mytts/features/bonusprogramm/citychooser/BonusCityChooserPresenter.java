/*
 * Loads the city list and turns a city click into a request to open personal information.
 */
package com.melritix.mytts.features.bonusprogramm.citychooser;

import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.features.choosers.city.CityChoosingPresenter;
import com.melritix.mytts.models.api.City;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;
import com.melritix.mytts.utils.rx.RxDecor;

public class BonusCityChooserPresenter extends CityChoosingPresenter<BonusCityChooserView> {


    public BonusCityChooserPresenter(BonusCityChooserView view, ErrorView errorView, NetworkConnectionErrorView connectionErrorView) {
        super(view, errorView, connectionErrorView);
    }

    @Override
    public void getCities() {
        // Loads the user repository's cities, shows the network stub and loading state, keeps the
        // list in mCities and then hands it to the view. Errors go to the error and connection
        // views. The subscription is kept so that dispatchDestroy ends it with the view.
        mCitiesSubscription = RepositoryProvider.provideUserRepository()
                .getCities()
                .compose(RxDecor.networkConnectionErrorStub(mConnectionErrorView))
                .compose(RxDecor.loading(mView))
                .doOnNext(cities -> mCities = cities)
                .subscribe(mView::showCities,RxDecor.error(mErrorView,mConnectionErrorView));
    }

    @Override
    public void onCityClick(City city) {
        mView.openPersonalInformation(city);
    }
}
