/*
 * Holds the chooser's state: the city, brands and selected models taken from the extras, plus the
 * loaded brand-model groups. It loads models for the selected brands and drives the view through
 * loading, error and list callbacks. OK and Cancel act on one selection list, and the view's rows
 * share that same list object.
 */
package com.melritix.mytts.features.carshowcase.modelchooser;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.models.ShowcaseBrandForModel;
import com.melritix.mytts.models.ShowcaseCarBrand;
import com.melritix.mytts.models.ShowcaseModel;
import com.melritix.mytts.models.api.City;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorClickListener;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;
import com.melritix.mytts.utils.rx.RxDecor;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;

import java.util.ArrayList;
import java.util.List;

public class ModelChooserPresenter implements NetworkConnectionErrorClickListener {

    private final ModelChooserView mView;
    private final LifecycleHandler mLifecycleHandler;
    private final ErrorView mErrorView;
    private final NetworkConnectionErrorView mConnectionErrorView;
    private City mSelectedCity;
    private List<ShowcaseBrandForModel> mModels;
    private List<ShowcaseCarBrand> mSelectedBrands;
    private List<ShowcaseModel> mSelectedModels;


    public ModelChooserPresenter(ModelChooserView modelChooserView, LifecycleHandler lifecycleHandler, ErrorView errorView,
                                 NetworkConnectionErrorView connectionErrorView) {
        mView = modelChooserView;
        mLifecycleHandler = lifecycleHandler;
        mErrorView = errorView;
        mConnectionErrorView = connectionErrorView;
    }

    public void dispatchCreate() {
        getModels();
    }

    /**
     * Collects the ids of the saved brands and requests their models for the selected city, so
     * saveSelectedBrands must run first. The chain shows the stub on connection errors, toggles
     * loading, and binds the request to R.id.get_car_brands in the lifecycle handler. It keeps the
     * result in mModels and passes it to the view with the current selection.
     */
    public void getModels() {
        List<Long> ids= new ArrayList<>();
        for (int i = 0; i < mSelectedBrands.size(); i++) {
            ids.add(mSelectedBrands.get(i).getId());
        }
        RepositoryProvider.provideCarShowcaseRepository().getModelsByBrands(getCityId(),ids)
                .compose(RxDecor.networkConnectionErrorStub(mConnectionErrorView))
                .compose(RxDecor.loading(mView))
                .compose(mLifecycleHandler.reload(R.id.get_car_brands))
                .doOnNext(models-> mModels = models)
                .subscribe(models -> mView.showModels(models, mSelectedModels), RxDecor.error(mErrorView, mConnectionErrorView));
    }

    /**
     * Empties the shared list in place, the same object the rows hold, then asks the view to
     * redraw. The screen stays open.
     */
    public void onClickCancel() {
        mSelectedModels.clear();
        mView.clearSelectedModels();
    }

    public void onClickOk() {
        mView.closeScreen(mSelectedModels);
    }

    @Override
    public void onRepeatClicked() {
        getModels();
    }

    /**
     * Returns the city id as text only when a city with a non-null name is set, and null
     * otherwise; for example, a city with id 5 gives "5".
     */
    private String getCityId(){
        String id=null;
        if (mSelectedCity != null && mSelectedCity.getName() != null)
           return  Long.toString(mSelectedCity.getId());
        return id;
    }
    public void saveSelectedBrands(List<ShowcaseCarBrand> brands) {
        this.mSelectedBrands = brands;
    }

    public void saveSelectedCity(City city) {
        this.mSelectedCity = city;
    }

    public void saveSelectedScreenData(List<ShowcaseModel> models) {
        this.mSelectedModels = models;
    }
}
