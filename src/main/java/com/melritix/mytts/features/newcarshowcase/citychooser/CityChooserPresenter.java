/*
 * Loads the city list for CityChooserView and turns a tapped city into closing the screen.
 * dispatchCreate starts the request, onRepeatClicked from the network-error stub starts it again,
 * and dispatchDestroy cancels it. Results go to showCities, while loading and error states reach
 * the view through RxDecor wrappers.
 */
package com.melritix.mytts.features.newcarshowcase.citychooser;

import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.models.api.City;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorClickListener;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;
import com.melritix.mytts.utils.rx.RxDecor;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;

import java.util.List;

import rx.Subscription;

public class CityChooserPresenter implements NetworkConnectionErrorClickListener,
        CityChooserAdapter.CityChosenClickListener{

    private final CityChooserView mView;
    private final LifecycleHandler mLifecycleHandler;
    private final ErrorView mErrorView;
    private final NetworkConnectionErrorView mConnectionErrorView;
    private List<City> mCities;
    /**
     * Subscription of the most recent getCities call; null until the first call.
     */
    private Subscription mCitiesSubscription;

    public CityChooserPresenter(CityChooserView view, LifecycleHandler lifecycleHandler,
                                ErrorView errorView, NetworkConnectionErrorView connectionErrorView) {
        mView = view;
        mLifecycleHandler = lifecycleHandler;
        mErrorView = errorView;
        mConnectionErrorView = connectionErrorView;
    }

    public void dispatchCreate() {
        getCities();
    }

    /**
     * Ends the city request with the screen.
     */
    public void dispatchDestroy() {
        if (mCitiesSubscription != null) {
            mCitiesSubscription.unsubscribe();
        }
    }

    public void getCities() {
        // Each call replaces the stored subscription. The list is cached in mCities before
        // showCities receives it, and failures go to RxDecor.error with both the general and the
        // connection error view.
        mCitiesSubscription = RepositoryProvider.provideNewCarShowcaseRepository()
                .getCities()
                .compose(RxDecor.networkConnectionErrorStub(mConnectionErrorView))
                .compose(RxDecor.loading(mView))
                .doOnNext(citys -> mCities = citys)
                .subscribe(mView::showCities, RxDecor.error(mErrorView, mConnectionErrorView));
    }

    @Override
    public void onRepeatClicked() {
        getCities();
    }

    @Override
    public void cityChosen(City city) {
        mView.closeScreen(city);
    }
}
