/*
 * Loads the brands sold in the selected city, caches them for local search and keeps the list of
 * brands the user has checked. The activity stores the city and the preselection first, then
 * dispatchCreate starts the load; results, loading state and network errors go back through the
 * view interfaces.
 */
package com.melritix.mytts.features.newcarshowcase.brandchooser;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.models.ShowcaseCarBrand;
import com.melritix.mytts.models.api.City;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorClickListener;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;
import com.melritix.mytts.utils.rx.RxDecor;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;

import java.util.List;

import rx.Observable;

public class BrandChooserPresenter implements BrandChooserAdapter.BrandChooserClickListener,
        NetworkConnectionErrorClickListener {
    private final LifecycleHandler mLifecycleHandler;
    private final BrandChooserView mView;
    private final ErrorView mErrorView;
    private final NetworkConnectionErrorView mConnectionErrorView;
    private List<ShowcaseCarBrand> mSelectedCarBrands;
    private City mSelectedCity;
    private List<ShowcaseCarBrand> mCarBrands;

    public BrandChooserPresenter(BrandChooserView view, LifecycleHandler lifecycleHandler,
                                 ErrorView errorView, NetworkConnectionErrorView connectionErrorView) {
        mView = view;
        mLifecycleHandler = lifecycleHandler;
        mErrorView = errorView;
        mConnectionErrorView = connectionErrorView;
    }

    public void saveSelectedCity(City city) {
        mSelectedCity = city;
    }

    public void dispatchCreate() {
        getBrands();
    }

    public void getBrands() {
        // The request passes through the network stub, loading indicator and lifecycle handler
        // wrappers, keyed by R.id.get_car_brands, before being cached and shown.
        RepositoryProvider
                .provideNewCarShowcaseRepository()
                .getBrandsByCity(getCityId())
                .compose(RxDecor.networkConnectionErrorStub(mConnectionErrorView))
                .compose(RxDecor.loading(mView))
                .compose(mLifecycleHandler.reload(R.id.get_car_brands))
                .doOnNext(mCarBrands -> {
                    // The full unfiltered list is kept so each search filters from it, not from an
                    // earlier result.
                    this.mCarBrands = mCarBrands;
                })
                .subscribe(carBrands -> mView.showBrands(carBrands, mSelectedCarBrands),
                        RxDecor.error(mErrorView, mConnectionErrorView));
    }

    public void onClickCancel() {
        // Clears the selection in place; the view call then clears the same list through the
        // adapter and redraws the rows.
        mSelectedCarBrands.clear();
        mView.clearSelectedBrands();
    }

    public void onClickOk() {
        mView.closeScreen(mSelectedCarBrands);
    }

    @Override
    public void onBrandChosen(ShowcaseCarBrand selectedBrand) {
    }

    @Override
    public void onRepeatClicked() {
        // Retry from the network stub repeats the whole load.
        getBrands();
    }

    public void saveSelectedScreenData(List<ShowcaseCarBrand> mSelectedBrand) {
        mSelectedCarBrands = mSelectedBrand;
    }

    public void onBrandChosen() {

    }

    public void searchByContent(String searchContent) {
        // Does nothing before the first load; matching ignores case, so "ab" matches "Cab" and an
        // empty query matches every brand.
        if (mCarBrands != null) {
            Observable.from(mCarBrands)
                    .filter(model ->
                            model.getName().toLowerCase().contains(searchContent.toLowerCase()))
                    .toList()
                    .subscribe(carModels ->
                            mView.showBrands(carModels, mSelectedCarBrands));
        }
    }

    public void onModelChosen() {

    }

    private String getCityId() {
        // A named city with id 12 gives "12"; without a city or its name, null is sent as the city
        // id.
        if (mSelectedCity != null && mSelectedCity.getName() != null) {
            return Long.toString(mSelectedCity.getId());
        } else {
            return null;
        }
    }
}
