/*
 * Loads the appraisal cities from the repository and routes the outcome to the view, and turns a
 * city tap into closeScreen on the view. The first load (dispatchCreate) and a retry from the
 * network stub (onRepeatClicked) both run the same getCities request. saveScreenData only stores
 * the mileage passed by the fragment.
 */
package com.melritix.mytts.features.appraisal.citychooser;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.features.appraisal.citychooser.adapter.AppraisalCityChooserAdapter;
import com.melritix.mytts.models.appraisal.city.AppraisalCity;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorClickListener;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;
import com.melritix.mytts.utils.rx.RxDecor;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;

public class AppraisalCityChooserPresenter implements
        AppraisalCityChooserAdapter.AppraisalCityChooserClickListener,
        NetworkConnectionErrorClickListener {

    private final AppraisalCityChooserView mView;
    private final LifecycleHandler mLifecycleHandler;
    private final ErrorView mErrorView;
    private final NetworkConnectionErrorView mConnectionErrorView;
    /**
     * Set only by saveScreenData; stays 0 when the fragment had no mileage argument.
     */
    private int mMileage;

    public AppraisalCityChooserPresenter(AppraisalCityChooserView view,
                                         LifecycleHandler lifecycleHandler,
                                         ErrorView errorView,
                                         NetworkConnectionErrorView connectionErrorView) {
        this.mView = view;
        this.mLifecycleHandler = lifecycleHandler;
        this.mErrorView = errorView;
        this.mConnectionErrorView = connectionErrorView;
    }

    /**
     * A retry from the connection-error stub repeats exactly the first-load request.
     */
    @Override
    public void onRepeatClicked() {
        getCities();
    }

    public void dispatchCreate() {
        getCities();
    }

    @Override
    public void onCityClick(AppraisalCity appraisalCity) {
        // No state is kept here; the tapped city goes straight to the view.
        mView.closeScreen(appraisalCity);
    }

    private void getCities() {
        // The repository stream is wrapped with the connection-stub and loading decorators, then
        // with mLifecycleHandler.reload under the fixed id R.id.get_appraisal_cities, so every
        // call uses that one id. A success delivers the list to setCities, and a failure goes to
        // errorWithReturnOption with both error views.
        RepositoryProvider.provideAppraisalRepository().getCitiesForAppraisal()
                .compose(RxDecor.networkConnectionErrorStub(mConnectionErrorView))
                .compose(RxDecor.loading(mView))
                .compose(mLifecycleHandler.reload(R.id.get_appraisal_cities))
                .subscribe(mView::setCities, RxDecor.errorWithReturnOption(mErrorView, mConnectionErrorView));
    }

    public void saveScreenData(int mileage) {
        this.mMileage = mileage;
    }
}
