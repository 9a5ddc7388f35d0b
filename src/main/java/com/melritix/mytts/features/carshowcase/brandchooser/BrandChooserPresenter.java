/*
 * Loads the brands for the chosen city, caches them for local search, and holds the selected list
 * that the screen returns. The activity must give it the city and the selection before
 * dispatchCreate. It then drives the view through the loading, stub, list and close callbacks.
 */
package com.melritix.mytts.features.carshowcase.brandchooser;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.features.carshowcase.brandchooser.BrandChooserAdapter.BrandChooserClickListener;
import com.melritix.mytts.models.ShowcaseCarBrand;
import com.melritix.mytts.models.api.City;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorClickListener;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;
import com.melritix.mytts.utils.rx.RxDecor;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;

import java.util.List;

import rx.Observable;

public class BrandChooserPresenter implements BrandChooserClickListener, NetworkConnectionErrorClickListener {

    private final BrandChooserView mView;
    private final LifecycleHandler mLifecycleHandler;
    private final ErrorView mErrorView;
    private final NetworkConnectionErrorView mConnectionErrorView;

    private List<ShowcaseCarBrand> mSelectedCarBrands;
    private City mSelectedCity;

    private List<ShowcaseCarBrand> mCarBrands;

    public BrandChooserPresenter(BrandChooserView view, LifecycleHandler lifecycleHandler, ErrorView errorView, NetworkConnectionErrorView connectionErrorView) {
        this.mView = view;
        this.mLifecycleHandler = lifecycleHandler;
        this.mErrorView = errorView;
        this.mConnectionErrorView = connectionErrorView;
    }

    public void dispatchCreate() {
        getBrands();
    }

    public void getBrands() {
        // The decorators tie the request to the network stub, the loading indicator and the
        // lifecycle handler keyed by R.id.get_car_brands. doOnNext caches the full list before
        // display, so later searches filter all brands and not just the last matches.
        RepositoryProvider.provideCarShowcaseRepository().getBrandsByCity(getCityId())
                .compose(RxDecor.networkConnectionErrorStub(mConnectionErrorView))
                .compose(RxDecor.loading(mView))
                .compose(mLifecycleHandler.reload(R.id.get_car_brands))
                .doOnNext(mCarBrands -> this.mCarBrands = mCarBrands)
                .subscribe(carBrands -> mView.showBrands(carBrands, mSelectedCarBrands), RxDecor.error(mErrorView, mConnectionErrorView));
    }

    public void onClickCancel() {
        // This is the same list the adapter holds, so clearing it here already empties the rows'
        // source. The view call then rebinds the rows.
        mSelectedCarBrands.clear();
        mView.clearSelectedBrands();
    }

    public void onClickOk() {
        mView.closeScreen(mSelectedCarBrands);
    }

    @Override
    public void onBrandChosen(ShowcaseCarBrand brand) {
    }

    public void onBrandChosen() {

    }

    public void onModelChosen() {

    }

    @Override
    public void onRepeatClicked() {
        getBrands();
    }

    public void searchByContent(String query) {
        if (mCarBrands != null) {
            // Runs synchronously over the cached list with a case-insensitive substring match. The
            // query "au" keeps Audi and Renault, and an empty query keeps every brand. Before the
            // first load, nothing happens.
            Observable.from(mCarBrands)
                    .filter(carBrand -> carBrand.getName().toLowerCase()
                            .contains(query.toLowerCase())).toList().subscribe(carBrands -> mView.showBrands(carBrands, mSelectedCarBrands));
        }
    }

    private String getCityId() {
        // A city counts only when it and its name are present. A city with id 42 gives "42";
        // otherwise the result is null.
        return mSelectedCity != null && mSelectedCity.getName() != null ? Long.toString(mSelectedCity.getId()) : null;
    }

    public void saveSelectedCity(City selectedCity) {
        mSelectedCity = selectedCity;
    }

    public void saveSelectedScreenData(List<ShowcaseCarBrand> selectedCarBrands) {
        mSelectedCarBrands = selectedCarBrands;
    }
}
