/*
 * Loads the user's car orders from the payment repository and passes them to the view, split into
 * new and used cars. The request is wrapped in this order: network error stub handling, then the
 * loading indicator, then the lifecycle handler under a fixed loader id. Errors are routed to both
 * the error view and the connection error view. A retry from the network stub calls getOrderList
 * again.
 */
package com.melritix.mytts.features.carordersinformation;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.models.CarOrders;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorClickListener;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;
import com.melritix.mytts.utils.rx.RxDecor;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;

public class CarOrdersInformationPresenter implements NetworkConnectionErrorClickListener {

    private final CarOrdersInformationView mView;
    private final LifecycleHandler mLifecycleHandler;
    private final ErrorView mErrorView;
    private final NetworkConnectionErrorView mConnectionErrorView;
    /**
     * Orders from the latest successful response.
     */
    private CarOrders mCarOrders;

    public CarOrdersInformationPresenter(CarOrdersInformationView view, LifecycleHandler lifecycleHandler, ErrorView errorView, NetworkConnectionErrorView connectionErrorView) {
        mView = view;
        mLifecycleHandler = lifecycleHandler;
        mErrorView = errorView;
        mConnectionErrorView = connectionErrorView;
    }

    @Override
    public void onRepeatClicked() {
        getOrderList();
    }

    public void getOrderList() {
        // Each call builds a new request chain, and the loader id get_order_list identifies it in
        // the lifecycle handler.
        RepositoryProvider.providePaymentRepository()
                .getOrderList()
                .compose(RxDecor.networkConnectionErrorStub(mConnectionErrorView))
                .compose(RxDecor.loading(mView))
                .compose(mLifecycleHandler.reload(R.id.get_order_list))
                .subscribe(response -> {
                    mCarOrders = response.getOrders();
                    handlingData(mCarOrders);
                }, RxDecor.error(mErrorView, mConnectionErrorView));
    }

    /**
     * Empty groups are skipped, so their section keeps its hidden title and list. For example, if
     * there are only used-car orders, only setUsedCarListOrders is called.
     */
    private void handlingData(CarOrders carOrders) {
        if (!carOrders.getNewCarList().isEmpty())
            mView.setNewCarListOrders(carOrders.getNewCarList());
        if (!carOrders.getUsedCarList().isEmpty())
            mView.setUsedCarListOrders(carOrders.getUsedCarList());
    }

}
