/*
 * Loads service centers for the fragment and handles row taps and the retry button. The fragment
 * must call saveScreenData before dispatchCreate. The ids kept there choose which request is made
 * and are reused on retry.
 */
package com.melritix.mytts.features.choosers.servicecenter;

import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.models.ServiceCenter;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorClickListener;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;
import com.melritix.mytts.utils.rx.RxDecor;

import java.util.List;

import rx.Observable;

public class ServiceCenterChoosingPresenter implements
        ServiceCentersAdapter.ServiceCenterClickListener,
        NetworkConnectionErrorClickListener {

    private final ServiceCenterChoosingView mView;
    private final ErrorView mErrorView;
    private final NetworkConnectionErrorView mConnectionErrorView;

    private long mCityId;
    private long mBrandId;

    public ServiceCenterChoosingPresenter(ServiceCenterChoosingView view,
                                          ErrorView errorView,
                                          NetworkConnectionErrorView connectionErrorView) {
        mView = view;
        mErrorView = errorView;
        mConnectionErrorView = connectionErrorView;
    }

    public void dispatchCreate() {
        // A brand id of 0 means no brand filter. For example, city 5 with brand 0 asks for every
        // center in city 5, while brand 3 narrows the request to that brand.
        if (mBrandId == 0) {
            getServiceCenters(RepositoryProvider.provideServiceCentersRepository()
                    .getServiceCenterByCity(mCityId));
        } else {
            getServiceCenters(RepositoryProvider.provideServiceCentersRepository()
                    .getServiceCenterByCityAndBrand(mCityId, mBrandId));
        }
    }


    @Override
    public void onServiceCenterClick(ServiceCenter serviceCenter) {
        mView.closeScreen(serviceCenter);
    }

    @Override
    public void onRepeatClicked() {
        dispatchCreate();
    }

    /**
     * Both requests share one chain: the network error stub and loading decorators wrap the
     * request. The list then goes to showServiceCenters, and errors go to both error views.
     */
    private void getServiceCenters(Observable<List<ServiceCenter>> requestObservable) {
        requestObservable
                .compose(RxDecor.networkConnectionErrorStub(mConnectionErrorView))
                .compose(RxDecor.loading(mView))
                .subscribe(mView::showServiceCenters, RxDecor.error(mErrorView, mConnectionErrorView));
    }

    /**
     * Must run before dispatchCreate; until then both ids are 0.
     */
    public void saveScreenData(long cityId, long brandId) {
        mCityId = cityId;
        mBrandId = brandId;
    }
}
