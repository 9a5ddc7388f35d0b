/*
 * Loads the archive list and restores single cars through the cars repository, each request
 * composed with RxDecor helpers and a lifecycle handler keyed by its own resource id. It also acts
 * as the network stub's retry listener, rerunning the list load.
 */
package com.melritix.mytts.features.carsarchive;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.models.api.response.GetUserCarsArchiveResponse;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorClickListener;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;
import com.melritix.mytts.utils.rx.RxDecor;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;

public class CarsArchivePresenter implements NetworkConnectionErrorClickListener {

    private final CarsArchiveView mView;
    private final LifecycleHandler mLifecycleHandler;

    private final ErrorView mErrorView;
    private final NetworkConnectionErrorView mConnectionErrorView;

    public CarsArchivePresenter(CarsArchiveView view, LifecycleHandler lifecycleHandler, ErrorView errorView, NetworkConnectionErrorView connectionErrorView) {
        mView = view;
        mLifecycleHandler = lifecycleHandler;
        mErrorView = errorView;
        mConnectionErrorView = connectionErrorView;
    }

    public void getArchiveAutos() {
        RepositoryProvider.provideCarsRepository()
                .getUserCarsArchive()
                .compose(RxDecor.networkConnectionErrorStub(mConnectionErrorView))
                .compose(RxDecor.loading(mView))
                .compose(mLifecycleHandler.reload(R.id.get_user_auto_archive))
                .map(GetUserCarsArchiveResponse::getCar)
                .subscribe(mView::updateCars, RxDecor.error(mErrorView, mConnectionErrorView));
    }

    /**
     * Unlike the list load, no network stub decorator is composed here and the error handler gets
     * only mErrorView. On success the row at the position captured when Yes was tapped is removed,
     * and the response body is ignored.
     */
    public void restoreCarFromArchive(String vin, int adapterPosition) {
        RepositoryProvider.provideCarsRepository()
                .restoreCarFromArchive(vin)
                .compose(RxDecor.loading(mView))
                .compose(mLifecycleHandler.reload(R.id.remove_auto_from_archive))
                .subscribe(body -> mView.removeCar(adapterPosition), RxDecor.error(mErrorView));
    }

    /**
     * Closing is left to the view, which sets the result on its way out.
     */
    public void handleBackClick() {
        mView.closeScreen();
    }

    @Override
    public void onRepeatClicked() {
        getArchiveAutos();
    }
}
