/*
 * Loads the brand list and keeps the selection that BrandChooserActivity and BrandChooserAdapter
 * show. saveSelectedScreenData must come before dispatchCreate. Loading goes through stub, loading
 * and lifecycle transformers, and a network retry loads it again. The selection is one list shared
 * by reference with the adapter, so it is always changed in place.
 */
package com.melritix.mytts.features.choosers.brandchooser;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.models.ShowcaseCarBrand;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorClickListener;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;
import com.melritix.mytts.utils.rx.RxDecor;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;

import java.util.List;

public class BrandChooserPresenter implements BrandChooserAdapter.BrandChooserClickListener, NetworkConnectionErrorClickListener {

    private final ErrorView mErrorView;

    private final LifecycleHandler mLifecycleHandler;

    private final BrandChooserView mView;

    private final NetworkConnectionErrorView mConnectionErrorView;

    private List<ShowcaseCarBrand> mSelectedCarBrands;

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
        // Passing null as the city asks for brands without a city filter. The lifecycle handler
        // keys this load by R.id.get_car_brands.
        RepositoryProvider.provideNewCarShowcaseRepository().getBrandsByCity(null)
                .compose(RxDecor.networkConnectionErrorStub(mConnectionErrorView))
                .compose(RxDecor.loading(mView))
                .compose(mLifecycleHandler.reload(R.id.get_car_brands))
                .doOnNext(carBrands -> mCarBrands = carBrands)
                .subscribe(carBrands -> {
                    // Brands are compared regardless of order. A loaded [A, B] with a selection of
                    // [A, B] or [B, A] checks the header.
                    if (sameBrands(carBrands, mSelectedCarBrands)){
                        mView.setChecked(true);
                    }
                    mView.showBrands(carBrands, mSelectedCarBrands);
                }, RxDecor.error(mErrorView, mConnectionErrorView));
    }

    public void onClickCancel() {
        // Cleared in place, so the adapter's list, which is the same object, empties too.
        mSelectedCarBrands.clear();
        mView.clearSelectedBrands();
    }

    public void onAllBrandChosenClick() {
        // Works as a toggle: when everything is selected it clears, otherwise it selects all.
        // Before brands load, mCarBrands is null, so this always selects all.
        if (sameBrands(mSelectedCarBrands, mCarBrands)) {
            onClickCancel();
        } else {
            mView.selectAllBrands();
        }
    }

    public void onClickOk() {
        mView.closeScreen(mSelectedCarBrands);
    }

    @Override
    public void onRepeatClicked() {
        getBrands();
    }

    public void onBrandChosen() {
    }

    @Override
    public void onBrandUnChosen() {
        mView.setChecked(false);
    }

    public void onModelChosen() {
    }

    public void saveSelectedScreenData(List<ShowcaseCarBrand> list) {
        // Keeps the given list itself, so the adapter and closeScreen later work on this same
        // object.
        mSelectedCarBrands = list;
    }

    private static boolean sameBrands(List<ShowcaseCarBrand> first, List<ShowcaseCarBrand> second) {
        return first != null && second != null && first.size() == second.size()
                && first.containsAll(second) && second.containsAll(first);
    }
}
