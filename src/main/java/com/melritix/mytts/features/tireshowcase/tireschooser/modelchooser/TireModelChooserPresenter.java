/*
 * Loads the models for the chosen brands and keeps the screen's selection. The activity first
 * stores the selected models and then stores the brands, which starts one of two loads. Each load
 * caches its result in mModels and asks the view to show it together with the selected models. mBu
 * records which load ran last so a retry from the network stub repeats it, and Cancel and OK act
 * on the same selected-models list the view was given.
 */
package com.melritix.mytts.features.tireshowcase.tireschooser.modelchooser;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.models.TiresBrandsAndModels;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorClickListener;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;
import com.melritix.mytts.utils.rx.RxDecor;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;

import java.util.List;

public class TireModelChooserPresenter implements NetworkConnectionErrorClickListener {
 
    private final TireModelChooserView mView;
    
    private final LifecycleHandler mLifecycleHandler;
    
    private final ErrorView mErrorView;
    private final NetworkConnectionErrorView mConnectionErrorView;

    private List<TiresBrandsAndModels> mModels;
    private List<String> mSelectedBrands;
    private List<String> mSelectedModels;
    private boolean mBu;

    public TireModelChooserPresenter(TireModelChooserView view,  LifecycleHandler lifecycleHandler, ErrorView errorView,
                                     NetworkConnectionErrorView connectionErrorView) {
        this.mView = view;
        this.mLifecycleHandler = lifecycleHandler;
        this.mErrorView = errorView;
        this.mConnectionErrorView = connectionErrorView;
    }

    /**
     * Both loads share the loader id R.id.get_car_brands and the same decorators, and differ only
     * in the repository call and the mBu flag. The view gets mModels, which doOnNext sets just
     * before, rather than the emitted value.
     */
    public void getModels() {
        mBu = false;
        RepositoryProvider.provideTiresRepository()
                .getModelsByBrand(mSelectedBrands)
                .compose(RxDecor.networkConnectionErrorStub(mConnectionErrorView))
                .compose(RxDecor.loading(mView))
                .compose(mLifecycleHandler.reload(R.id.get_car_brands))
                .doOnNext(it -> mModels = it.getTiresBrandsAndModelsList())
                .subscribe(modelsAndBrands -> mView.showModels(mModels, mSelectedModels),
                        RxDecor.errorWithReturnOption(mErrorView, mConnectionErrorView));
    }

    public void getModelsBu() {
        mBu = true;
        RepositoryProvider.provideTiresRepository()
                .getModelsByBrandBu(mSelectedBrands)
                .compose(RxDecor.networkConnectionErrorStub(mConnectionErrorView))
                .compose(RxDecor.loading(mView))
                .compose(mLifecycleHandler.reload(R.id.get_car_brands))
                .doOnNext(it -> mModels = it.getTiresBrandsAndModelsList())
                .subscribe(modelsAndBrands -> mView.showModels(mModels, mSelectedModels),
                        RxDecor.errorWithReturnOption(mErrorView, mConnectionErrorView));
    }

    public void saveSelectedBrands( List<String> selectedBrands) {
        mSelectedBrands = selectedBrands;
        getModels();
    }

    public void saveSelectedBrandsBu( List<String> selectedBrands) {
        mSelectedBrands = selectedBrands;
        getModelsBu();
    }

    /**
     * Clears the list in place rather than replacing it, because the adapter holds the same
     * reference and shows the emptied selection after clearSelectedModels redraws.
     */
    public void onClickCancel() {
        mSelectedModels.clear();
        mView.clearSelectedModels();
    }

    /**
     * Hands back the same list object that was stored from the intent and given to the adapter.
     */
    public void onClickOk() {
        mView.closeScreen(mSelectedModels);
    }

    @Override
    public void onRepeatClicked() {
        if (mBu) {
            getModelsBu();
        } else {
            getModels();
        }
    }

    /**
     * Only stores the list and starts no load, unlike saveSelectedBrands; saveSelectedScreenDataBu
     * does the same.
     */
    public void saveSelectedScreenData( List<String> selectedModels) {
        mSelectedModels = selectedModels;
    }

    public void saveSelectedScreenDataBu( List<String> selectedModels) {
        mSelectedModels = selectedModels;
    }
}
