/*
 * Loads the user's bonus info from the user repository and passes it to the view. The request is
 * wrapped in three decorations. Connection failures show the network stub, progress toggles the
 * loading view, and the lifecycle handler ties the request to the get_user_bonus_info id. Success
 * goes to saveAndSetData, and errors go to RxDecor.error with both error views. As a
 * NetworkConnectionErrorClickListener, the presenter repeats the same request when the stub's
 * repeat action fires.
 */
package com.melritix.mytts.features.bonususerinfo.bonususerinfo;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.models.BonusUserInfo;
import com.melritix.mytts.models.api.response.GetUserBonusInfoResponse;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorClickListener;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;
import com.melritix.mytts.utils.rx.RxDecor;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;

public class BonusUserInfoPresenter implements NetworkConnectionErrorClickListener {

    private final BonusUserInfoView mView;
    private final LifecycleHandler mLifecycleHandler;
    private final NetworkConnectionErrorView mConnectionErrorView;
    private final ErrorView mErrorView;

    /**
     * Both fields start as empty objects so they are non-null before the first response.
     */
    private GetUserBonusInfoResponse mGetUserBonusInfoResponse = new GetUserBonusInfoResponse();

    private BonusUserInfo mBonusUserInfo = new BonusUserInfo();

    public BonusUserInfoPresenter(BonusUserInfoView view, LifecycleHandler lifecycleHandler,
                                  NetworkConnectionErrorView connectionErrorView, ErrorView errorView) {
        mView = view;
        mLifecycleHandler = lifecycleHandler;
        mConnectionErrorView = connectionErrorView;
        mErrorView = errorView;
    }

    public void getUserBonusInfo() {
        // Each compose wraps the stream produced by the previous step, so the decorations apply in
        // the order listed before subscribe starts the request.
        RepositoryProvider.provideUserRepository()
                .getUserBonusInfo()
                .compose(RxDecor.networkConnectionErrorStub(mConnectionErrorView))
                .compose(RxDecor.loading(mView))
                .compose(mLifecycleHandler.reload(R.id.get_user_bonus_info))
                .subscribe(this::saveAndSetData, RxDecor.error(mErrorView, mConnectionErrorView));
    }

    @Override
    public void onRepeatClicked() {
        getUserBonusInfo();
    }

    public void saveAndSetData(GetUserBonusInfoResponse response) {
        // Keeps the whole response, but the view receives only the BonusUserInfo extracted from
        // it.
        mGetUserBonusInfoResponse = response;

        mBonusUserInfo = response.getBonusUserInfo();

        mView.setDataScreen(mBonusUserInfo);
    }

    public void handleBonusLevelInfo() {
        mView.openBonusLevelInfo();
    }
}
