/*
 * Loads service history for all of the user's cars and hands it to the view as one (brand,
 * records) pair per car. getTreatments passes the repository call through loading, empty-stub and
 * network-stub decorators and then the lifecycle handler. It then splits the response into cars
 * and appends each car to mAllTreatments. The presenter also routes item clicks to the details
 * screen and reruns the load when the network error stub's repeat button is clicked.
 */
package com.melritix.mytts.features.servicehistory.list;

import android.util.Pair;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.models.ServiceHistory;
import com.melritix.mytts.models.api.response.GetServiceHistoryListResponse;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorClickListener;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;
import com.melritix.mytts.utils.rx.RxDecor;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class ServiceHistoryPresenter implements NetworkConnectionErrorClickListener {

    private final ServiceHistoryView mView;
    private final LifecycleHandler mLifecycleHandler;
    private final ErrorView mErrorView;
    private final NetworkConnectionErrorView mConnectionErrorView;

    /**
     * The view receives this same list object on every showPages call.
     */
    private List<Pair<String, List<ServiceHistory>>> mAllTreatments;

    public ServiceHistoryPresenter(ServiceHistoryView view,
                                   LifecycleHandler lifecycleHandler,
                                   ErrorView errorView,
                                   NetworkConnectionErrorView connectionErrorView) {
        mView = view;
        mLifecycleHandler = lifecycleHandler;
        mErrorView = errorView;
        mConnectionErrorView = connectionErrorView;
        mAllTreatments = new ArrayList<>();
    }

    public void getTreatments() {
        // After flatMap, each car emitted adds one pair, and onNext calls showPages with the whole
        // list so far. With three cars, for example, the pager is refreshed three times and ends
        // with three tabs. Errors go to RxDecor.error with both error views.
        RepositoryProvider.provideServiceHistoryRepository().getServiceHistoryForAllCars()
                .compose(RxDecor.loading(mView))
                .compose(RxDecor.emptyStub(mView))
                .compose(RxDecor.networkConnectionErrorStub(mConnectionErrorView))
                .compose(mLifecycleHandler.reload(R.id.get_service_history_for_all_user_cars_request))
                .map(GetServiceHistoryListResponse::getCars)
                .flatMap(Observable::from)
                .doOnNext(car -> mAllTreatments.add(new Pair<>(car.getBrand(), car.getReversedServiceHistory())))
                .subscribe(car -> mView.showPages(mAllTreatments), RxDecor.error(mErrorView, mConnectionErrorView));
    }

    public void handleTreatmentClick(String orderId) {
        mView.openServiceHistoryDetailsScreen(orderId);
    }

    @Override
    public void onRepeatClicked() {
        getTreatments();
    }

}
