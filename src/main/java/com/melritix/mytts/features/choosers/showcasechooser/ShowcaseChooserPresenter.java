/*
 * Presenter for the showcase chooser. Given a chooser type, it either reveals the tire section at
 * once or loads car counts from the new-car showcase repository and fills in the car buttons. The
 * count request is wrapped with network-stub handling, the loading indicator and a lifecycle
 * reload keyed by a request id, and the stub's repeat click runs the same request again. The click
 * handlers only forward to the view's navigation methods.
 */
package com.melritix.mytts.features.choosers.showcasechooser;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorClickListener;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;
import com.melritix.mytts.utils.rx.RxDecor;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;

public class ShowcaseChooserPresenter implements NetworkConnectionErrorClickListener {

    /**
     * The only type value that triggers the car count request; any other string shows the tire
     * section instead.
     */
    public static final String CAR_SHOWCASE_CHOOSER = "car_showcase_chooser";

    private final ShowcaseChooserView mView;
    private final ErrorView mErrorView;
    private final LifecycleHandler mLifecycleHandler;
    private final NetworkConnectionErrorView mConnectionErrorView;

    public ShowcaseChooserPresenter(ShowcaseChooserView view, ErrorView errorView,
                              LifecycleHandler lifecycleHandler, NetworkConnectionErrorView connectionErrorView) {
        this.mView = view;
        this.mErrorView = errorView;
        this.mLifecycleHandler = lifecycleHandler;
        this.mConnectionErrorView = connectionErrorView;
    }

    /**
     * Invoked by the network error stub's repeat action; it reruns the car count request.
     */
    @Override
    public void onRepeatClicked() {
        getCarsCount();
    }

    public void openChooser(String type) {
        // Car choice loads counts asynchronously, while the tire section is shown synchronously
        // with no request.
        if (type.equals(CAR_SHOWCASE_CHOOSER)) {
            getCarsCount();
        } else {
            mView.setTireShowcaseContainerVisible();
        }
    }

    private void getCarsCount() {
        // The decorators run in this order: connection-stub handling, then the loading indicator,
        // then the lifecycle reload keyed by R.id.get_cars_count.
        RepositoryProvider.provideNewCarShowcaseRepository()
                .getCarsCount()
                .compose(RxDecor.networkConnectionErrorStub(mConnectionErrorView))
                .compose(RxDecor.loading(mView))
                .compose(mLifecycleHandler.reload(R.id.get_cars_count))
                .subscribe(carsCountResponse -> {
                            // The car section appears only after a successful response, so a
                            // failed request leaves it hidden behind the error handling.
                            mView.setCarShowcaseContainerVisible();
                            // Each count is handled on its own, and a null count falls back to the
                            // button text without a number; for example, new count "5" with a null
                            // trade-in count gives a new-car button showing 5 and a trade-in
                            // button without a count.
                            if (carsCountResponse.getNewCarCount() != null && carsCountResponse.getTradeInCarCount() != null) {
                                mView.setNewCarsCount(carsCountResponse.getNewCarCount());
                                mView.setTradeInCarsCount(carsCountResponse.getTradeInCarCount());
                            } else if (carsCountResponse.getNewCarCount() != null) {
                                mView.setNewCarsCount(carsCountResponse.getNewCarCount());
                                mView.setWithoutTradeInCarsCount();
                            } else if (carsCountResponse.getTradeInCarCount() != null) {
                                mView.setTradeInCarsCount(carsCountResponse.getTradeInCarCount());
                                mView.setWithoutNewCarsCount();
                            } else {
                                mView.setWithoutNewCarsCount();
                                mView.setWithoutTradeInCarsCount();
                            }
                        },
                        RxDecor.errorWithReturnOption(mErrorView,mConnectionErrorView));
    }

    /**
     * Navigation handlers forward directly to the view with no state or checks.
     */
    public void onNewCarShowcaseClick() {
        mView.openNewCarShowcaseScreen();
    }
    public void onTireShowcaseClick() {
        mView.openTireShowcaseScreen();
    }
    public void onTireBuShowcaseClick() {
        mView.openTireBuShowcaseScreen();
    }
    public void onCarShowcaseClick()  { mView.openCarShowcaseScreen(); }
}
