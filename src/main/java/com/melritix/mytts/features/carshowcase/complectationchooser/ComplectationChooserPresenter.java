/*
 * Holds the city, models and complectation selection handed in by the activity. It requests the
 * complectations for those models and that city, and handles Cancel, OK and retry. The selection
 * list is one shared object: it is given to the view with every load, cleared in place on Cancel,
 * and returned as is on OK.
 */
package com.melritix.mytts.features.carshowcase.complectationchooser;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.models.ShowcaseComplectations;
import com.melritix.mytts.models.ShowcaseModel;
import com.melritix.mytts.models.api.City;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorClickListener;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;
import com.melritix.mytts.utils.rx.RxDecor;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;

import java.util.ArrayList;
import java.util.List;

public class ComplectationChooserPresenter implements NetworkConnectionErrorClickListener {

    private final ComplectationChooserView mView;
    private final LifecycleHandler mLifecycleHandler;
    private final ErrorView mErrorView;
    private final NetworkConnectionErrorView mConnectionErrorView;
    private List<ShowcaseComplectations> mSelectedComplectation;
    private List<ShowcaseModel> mSelectedModels;
    private City mSelectedCity;

    public ComplectationChooserPresenter(ComplectationChooserView view,
                                         LifecycleHandler lifecycleHandler,
                                         ErrorView errorView,
                                         NetworkConnectionErrorView connectionErrorView) {
        mView = view;
        mLifecycleHandler = lifecycleHandler;
        mErrorView = errorView;
        mConnectionErrorView = connectionErrorView;
    }

    public void dispatchCreate() {
        getComplectations();
    }

    public void getComplectations() {
        // Collects the ids of the selected models in their given order; models with ids 3 and 7
        // give [3, 7].
        List<Long> modelsId = new ArrayList<>();
        for (int i = 0; i < mSelectedModels.size(); i++){
            modelsId.add(mSelectedModels.get(i).getId());

        }
        RepositoryProvider
                .provideCarShowcaseRepository()
                .getComplectationsByModels(getCityId(),modelsId)
                .compose(RxDecor.networkConnectionErrorStub(mConnectionErrorView))
                .compose(RxDecor.loading(mView))
                .compose(mLifecycleHandler.reload(R.id.get_car_brands))
                .subscribe(list -> mView.showComplectations(list, mSelectedComplectation), RxDecor.error(mErrorView, mConnectionErrorView));
    }

    public void onClickCancel() {
        // Cleared in place rather than replaced, so anything holding the same reference sees the
        // empty selection.
        mSelectedComplectation.clear();
        mView.clearSelectedComplectation();
    }

    public void onClickOk() {
        mView.closeScreen(mSelectedComplectation);
    }

    @Override
    public void onRepeatClicked() {
        getComplectations();
    }

    private String getCityId() {
        // Returns null unless a city is set and has a name; otherwise returns the numeric id as a
        // decimal string, so id 42 becomes "42".
        String cityId = null;
        if (mSelectedCity != null && mSelectedCity.getName() != null) {
            cityId = Long.toString(mSelectedCity.getId());
        }
        return cityId;
    }

    public void saveSelectedCity(City mSelectedCity) {
        this.mSelectedCity = mSelectedCity;
    }

    public void saveSelectedModels(List<ShowcaseModel> modelList) {
        this.mSelectedModels = modelList;
    }

    public void saveSelectedScreenData(List<ShowcaseComplectations> complectationList) {
        this.mSelectedComplectation = complectationList;
    }
}
