/*
 * Drives the more-operations screen. Click handlers forward directly to the matching open call on
 * the view, while getUserInfo and getCarsCount load data from repositories and push it back
 * through the view setters. Both loads are decorated the same way: a network-error stub
 * transformer bound to the connection error view, a lifecycle-handled reload keyed by its own
 * resource id, and an error handler given both error views. As the stub's click listener, a repeat
 * click reruns both loads.
 */
package com.melritix.mytts.features.moreoperations;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorClickListener;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;
import com.melritix.mytts.utils.rx.RxDecor;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;

public class MoreOperationsPresenter implements NetworkConnectionErrorClickListener {

    /**
     * Each request passes its own id to reload (get_user_info, get_cars_count), so the two loads
     * are tracked separately by this handler.
     */
    private final LifecycleHandler mLifecycleHandler;
    private final MoreOperationsView mView;
    private final NetworkConnectionErrorView mConnectionErrorView;
    private final ErrorView mErrorView;

    public MoreOperationsPresenter(MoreOperationsView view, LifecycleHandler handler, NetworkConnectionErrorView connectionErrorView, ErrorView errorView) {
        mView = view;
        mLifecycleHandler = handler;
        mConnectionErrorView = connectionErrorView;
        mErrorView = errorView;
    }

    public void handleProfileClick() {
        mView.openProfileScreen();
    }

    public void handleNewCarShowcaseClick() {
        mView.openNewCarShowcaseScreen();
    }

    public void handleCarShowcaseClick() {
        mView.openCarShowcaseScreen();
    }

    public void handleCarValuationClick() {
        mView.openCarValuationScreen();
    }

    public void handleBodyRepairClick() {
        mView.openBodyRepairScreen();
    }

    public void handleChatClick() {
        mView.openChatScreen();
    }

    public void handlePromotionsClick() {
        mView.openPromotionsScreen();
    }

    public void onValuationCarRecordCreating() {
        // Passes only a string resource id; the view resolves it and shows it in the result
        // dialog.
        mView.showRecordingResultsMessage(R.string.valuation_car_success_result_message);
    }

    public void onBodyRepairRecordCreating() {
        mView.showRecordingResultsMessage(R.string.body_repair_success_result_message);
    }

    /**
     * Fetches the user info and hands just its name to the view. Failures go to RxDecor.error,
     * which receives both the general error view and the network error view.
     */
    public void getUserInfo() {
        RepositoryProvider.provideUserRepository()
                .getUserInfo()
                .compose(RxDecor.networkConnectionErrorStub(mConnectionErrorView))
                .compose(mLifecycleHandler.reload(R.id.get_user_info))
                .subscribe(response -> mView.setName(response.getName()), RxDecor.error(mErrorView, mConnectionErrorView));
    }

    public void getCarsCount() {
        RepositoryProvider.provideNewCarShowcaseRepository()
                .getCarsCount()
                .compose(RxDecor.networkConnectionErrorStub(mConnectionErrorView))
                .compose(mLifecycleHandler.reload(R.id.get_cars_count))
                .subscribe(count -> {
                    // Both counts come from one response, so the two showcase labels are updated
                    // together.
                    mView.setNewCarsCount(count.getNewCarCount());
                    mView.setTradeInCarsCount(count.getTradeInCarCount());
                }, RxDecor.error(mErrorView, mConnectionErrorView));
    }

    @Override
    public void onRepeatClicked() {
        // Reruns the same pair of loads that onResume triggers, so a retry restores the whole
        // screen.
        getUserInfo();
        getCarsCount();
    }

    public void handleBonusClick() {
        mView.openBonusScreen();
    }

    public void handlePollsClick() {
        mView.openPollsScreen();
    }
}
