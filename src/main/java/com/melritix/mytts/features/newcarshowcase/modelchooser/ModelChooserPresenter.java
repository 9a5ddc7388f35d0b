/*
 * Loads the models for the chosen brands and city and tracks the user's model selection for the
 * chooser screen. The activity must pass the city, brands and selected models through the save
 * methods before dispatchCreate, because getModels reads them to build the request. Results go to
 * the view together with the selected-models list, which the presenter keeps, empties on cancel
 * and returns on OK. A retry from the network error stub repeats the request.
 */
package com.melritix.mytts.features.newcarshowcase.modelchooser;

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

    private List<ShowcaseBrandForModel> mModels;
    private List<ShowcaseModel> mSelectedModels;
    private List<ShowcaseCarBrand> mSelectedBrands;
    private City mSelectedCity;

    public ModelChooserPresenter(ModelChooserView view, LifecycleHandler lifecycleHandler, ErrorView errorView, NetworkConnectionErrorView connectionErrorView) {
        this.mView = view;
        this.mLifecycleHandler = lifecycleHandler;
        this.mErrorView = errorView;
        this.mConnectionErrorView = connectionErrorView;
    }

    public void dispatchCreate() {
        getModels();
    }

    public void getModels() {
        List<Long> brandIds = new ArrayList<>();

        // Collects brand ids in order, e.g. brands with ids 3 and 7 give [3, 7].
        for (int i = 0; i < mSelectedBrands.size(); i++) {
            brandIds.add(mSelectedBrands.get(i).getId());
        }

        // The composed steps tie the request to the network error stub, the view's loading
        // indicator and the lifecycle handler under the get_car_brands id before the result is
        // shown; errors go to the error and connection views.
        RepositoryProvider.provideNewCarShowcaseRepository().getModelsByBrands(getCityId(), brandIds)
                .compose(RxDecor.networkConnectionErrorStub(mConnectionErrorView))
                .compose(RxDecor.loading(mView))
                .compose(mLifecycleHandler.reload(R.id.get_car_brands))
                .doOnNext(models -> mModels = models)
                .subscribe((models) -> mView.showModels(models, mSelectedModels), RxDecor.error(mErrorView, mConnectionErrorView));
    }

    public void onClickCancel() {
        // Clears in place rather than replacing the list, because the view's adapters hold this
        // same instance.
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

    private String getCityId() {
        // Null when no city was given or its name is null; otherwise the numeric id as text, e.g.
        // id 42 gives "42".
        return mSelectedCity != null && mSelectedCity.getName() != null ? Long.toString(mSelectedCity.getId()) : null;
    }

    public void saveSelectedBrands(List<ShowcaseCarBrand> selectedBrands) {
        this.mSelectedBrands = selectedBrands;
    }

    public void saveSelectedCity(City selectedCity) {
        this.mSelectedCity = selectedCity;
    }

    public void saveSelectedScreenData(List<ShowcaseModel> selectedModels) {
        this.mSelectedModels = selectedModels;
    }
}
