/*
 * Loads one service history record by id and feeds it to the view, together with the totals of its
 * works and parts lists. A single reactive chain adds the loading indicator, the network error
 * stub and lifecycle handling, then pushes the record to the view. onRepeatClicked reruns the same
 * chain from the stub.
 */
package com.melritix.mytts.features.servicehistory.details;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.models.ServiceWorks;
import com.melritix.mytts.models.api.response.GetServiceHistoryDetailsResponse;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorClickListener;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;
import com.melritix.mytts.utils.rx.RxDecor;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;

import java.util.List;

import rx.functions.Actions;

public class ServiceHistoryDetailsPresenter implements NetworkConnectionErrorClickListener {

    private final ServiceHistoryDetailsView mView;
    private final LifecycleHandler mLifecycleHandler;
    private final ErrorView mErrorView;
    private final NetworkConnectionErrorView mConnectionErrorView;

    private String mServiceHistoryId;

    public ServiceHistoryDetailsPresenter(
            ServiceHistoryDetailsView view,
            LifecycleHandler lifecycleHandler,
            ErrorView errorView,
            NetworkConnectionErrorView connectionErrorView,
            String serviceHistoryId) {
        mView = view;
        mLifecycleHandler = lifecycleHandler;
        mErrorView = errorView;
        mConnectionErrorView = connectionErrorView;
        mServiceHistoryId = serviceHistoryId;
    }

    public void getServiceHistoryDetails() {
        // The loading and stub decorators wrap the repository call before the lifecycle handler,
        // which gets the same request id on every call. The record fills the view before the
        // adapter data is set. The subscriber ignores values, since the doOnNext steps do the
        // work, and errors go to both the error view and the network error view.
        RepositoryProvider.provideServiceHistoryRepository()
                .getServiceHistoryDetails(mServiceHistoryId)
                .compose(RxDecor.loading(mView))
                .compose(RxDecor.networkConnectionErrorStub(mConnectionErrorView))
                .compose(mLifecycleHandler.reload(R.id.get_service_history_details_request))
                .map(GetServiceHistoryDetailsResponse::getServiceHistory)
                .doOnNext(mView::fillServiceHistoryDetails)
                .doOnNext(serviceHistory -> mView.setServiceHistoryCheck(
                        serviceHistory.getServiceWorksList(),
                        serviceHistory.getNomenclature(),
                        calculateServiceWorksSum(serviceHistory.getServiceWorksList()),
                        calculateServiceWorksSum(serviceHistory.getNomenclature())
                ))
                .subscribe(Actions.empty(), RxDecor.error(mErrorView, mConnectionErrorView));
    }

    public void handleBackClick() {
        mView.closeScreen();
    }

    /**
     * Adds up getSum over the list; an empty list gives 0, and the list must not be null. For
     * entries of 100.0 and 250.5 the result is 350.5.
     */
    private double calculateServiceWorksSum(List<ServiceWorks> serviceWorksList) {
        double sum = 0;
        for (ServiceWorks serviceWorks : serviceWorksList) {
            sum += serviceWorks.getSum();
        }
        return sum;
    }

    @Override
    public void onRepeatClicked() {
        getServiceHistoryDetails();
    }
}
