/*
 * Holds the chooser's state and decides what the view shows. It loads brands first. On a brand tap
 * it either returns that brand or loads the brand's models, and a model tap returns brand and
 * model together. The last loaded lists are kept for local search. mChosenBrand also works as the
 * step flag: null means brands are current, and any other value means models are.
 */
package com.melritix.mytts.features.choosers.carmodel;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.models.CarBrand;
import com.melritix.mytts.models.CarModel;
import com.melritix.mytts.models.api.response.GetModelsByBrandResponse;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorClickListener;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;
import com.melritix.mytts.utils.rx.RxDecor;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import rx.Observable;

public class CarChoosingPresenter implements CarBrandsAdapter.CarBrandsClickListener,
        CarModelsAdapter.CarModelsClickListener, NetworkConnectionErrorClickListener {

    /**
     * These source-retention int constants act as a typedef for the chooser mode; any other int
     * makes onBrandChosen do nothing.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CarChooserType {
        int BRAND = 0;
        int BRAND_AND_MODEL = 1;
    }

    private final CarChoosingView mView;
    private final LifecycleHandler mLifecycleHandler;
    private final ErrorView mErrorView;
    private final NetworkConnectionErrorView mConnectionErrorView;
    private final @CarChooserType
    int mCarChooserType;

    /**
     * This is set only in BRAND_AND_MODEL mode when a brand is tapped, and is never reset, so
     * retry stays on models from then on, and search does once models have loaded.
     */
    private CarBrand mChosenBrand;
    /**
     * These hold the lists from the latest successful loads and are the source that search
     * filters.
     */
    private List<CarBrand> mCarBrands;
    private List<CarModel> mCarModels;

    public CarChoosingPresenter(CarChoosingView view, LifecycleHandler lifecycleHandler, ErrorView errorView,
                                NetworkConnectionErrorView connectionErrorView,
                                @CarChooserType int carChooserType) {
        mView = view;
        mLifecycleHandler = lifecycleHandler;
        mErrorView = errorView;
        mConnectionErrorView = connectionErrorView;
        mCarChooserType = carChooserType;
    }

    public void getBrands() {
        // The error stub, the loading indicator and the lifecycle reload are layered before
        // subscribing. The brands are cached before the view shows them, so a search typed after
        // they appear has data.
        RepositoryProvider.provideCarsRepository().getBrands()
                .compose(RxDecor.networkConnectionErrorStub(mConnectionErrorView))
                .compose(RxDecor.loading(mView))
                .compose(mLifecycleHandler.<List<CarBrand>>reload(R.id.get_car_brands))
                .doOnNext(brands -> mCarBrands = brands)
                .subscribe(mView::showBrands, RxDecor.error(mErrorView, mConnectionErrorView));
    }

    @Override
    public void onBrandChosen(CarBrand brand) {
        if (mCarChooserType == CarChooserType.BRAND) {
            mView.closeScreen(brand);
        } else if (mCarChooserType == CarChooserType.BRAND_AND_MODEL) {
            // The brand is stored before the request so a retry after a failure reloads this
            // brand's models.
            mChosenBrand = brand;

            RepositoryProvider.provideCarsRepository()
                    .getModelsByBrand(brand.getId())
                    .compose(RxDecor.networkConnectionErrorStub(mConnectionErrorView))
                    .compose(RxDecor.loading(mView))
                    .compose(mLifecycleHandler.<GetModelsByBrandResponse>reload(R.id.get_car_models))
                    .doOnCompleted(() -> mView.setScreenTitle(R.string.choose_car_title_model))
                    .map(GetModelsByBrandResponse::getCarModels)
                    .doOnNext(models -> mCarModels = models)
                    .doOnNext(models -> mView.clearSearchQuery())
                    .subscribe(mView::showModels, RxDecor.error(mErrorView, mConnectionErrorView));
        }
    }

    @Override
    public void onModelChosen(CarModel model) {
        mView.closeScreen(mChosenBrand, model);
    }

    @Override
    public void onRepeatClicked() {
        // Retry repeats whichever request matches the current step.
        if (mChosenBrand == null) {
            getBrands();
        } else {
            onBrandChosen(mChosenBrand);
        }
    }

    /**
     * Filters the cached list synchronously with a case-insensitive substring match on the name
     * and redraws with the matches. For example, the query "MER" keeps "Mercedes" because both
     * sides are lowercased before comparing.
     */
    public void searchByContent(String query) {
        if (mChosenBrand == null || mCarModels == null) {
            Observable.from(mCarBrands)
                    .filter(brand -> brand.getName().toLowerCase().contains(query.toLowerCase()))
                    .toList()
                    .subscribe(mView::showBrands);
        } else {
            Observable.from(mCarModels)
                    .filter(model -> model.getName().toLowerCase().contains(query.toLowerCase()))
                    .toList()
                    .subscribe(mView::showModels);
        }
    }
}
