/*
 * Loads the city list and turns a tapped city into a screen close. getCities fetches from the car
 * showcase repository and decorates the stream with the network-stub and loading transformers. On
 * success the view receives the list; errors go to both error views. A retry from the stub calls
 * getCities again, and a tapped row passes through cityChosen to closeScreen. dispatchDestroy ends
 * the request with the screen.
 */
package com.melritix.mytts.features.carshowcase.citychooser;

import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.models.api.City;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorClickListener;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;
import com.melritix.mytts.utils.rx.RxDecor;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;

import java.util.List;

import rx.Subscription;

public class CityChooserPresenter implements NetworkConnectionErrorClickListener, CityChooserAdapter.CityChosenClickListener {

    private final CityChooserView mView;
    private final LifecycleHandler mLifecycleHandler;
    private final ErrorView mErrorView;
    private final NetworkConnectionErrorView mConnectionErrorView;
    /**
     * Holds the most recently delivered list, set in doOnNext before showCities runs.
     */
    private List<City> mCities;
    private Subscription mCitiesSubscription;

    public CityChooserPresenter(CityChooserView view, LifecycleHandler lifecycleHandler, ErrorView errorView, NetworkConnectionErrorView connectionErrorView) {
        mView = view;
        mLifecycleHandler = lifecycleHandler;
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

    public void getCities() {
        mCitiesSubscription = RepositoryProvider
                .provideCarShowcaseRepository()
                .getCities()
                .compose(RxDecor.networkConnectionErrorStub(mConnectionErrorView))
                .compose(RxDecor.loading(mView))
                .doOnNext(cities -> mCities = cities)
                .subscribe(mView::showCities, RxDecor.error(mErrorView, mConnectionErrorView));
    }

    @Override
    public void onRepeatClicked() {
        getCities();
    }

    /**
     * There is no validation here; whatever city the holder reports is returned as the result.
     */
    @Override
    public void cityChosen(City cityChosen) {
        mView.closeScreen(cityChosen);
    }
}
