/*
 * Decides where the tires are kept for a tire-fitting booking. On create it loads the user info
 * that the in-storage path needs. Choosing in-storage then asks the maintenance repository for
 * this user's storage status at the car's service center, while not-in-storage answers at once.
 * Both paths end in StorageChooserView.onTireStorageChosen with a location and a status.
 * saveScreenData must run before an in-storage click, since that path reads the car.
 */
package com.melritix.mytts.features.techincalservicing.tirefitting.storagechooser;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.models.Car;
import com.melritix.mytts.models.api.response.GetUserInfoResponse;
import com.melritix.mytts.models.api.response.GetWorkSpecificationResponse;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.utils.rx.RxDecor;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;

public class StorageChooserPresenter {
    private final StorageChooserView mView;
    private final LifecycleHandler mLifecycleHandler;
    private final ErrorView mErrorView;

    private Car mCarInfo;
    private GetUserInfoResponse mUserInfo;
    private GetWorkSpecificationResponse mWorkSpecification;

    public StorageChooserPresenter(StorageChooserView view, LifecycleHandler lifecycleHandler, ErrorView errorView) {
        mView = view;
        mLifecycleHandler = lifecycleHandler;
        mErrorView = errorView;
    }

    public void dispatchCreate() {
        getUserInfo();
    }

    private void getUserInfo() {
        RepositoryProvider.provideUserRepository()
                .getUserInfo()
                .compose(RxDecor.loading(mView))
                .compose(mLifecycleHandler.reload(R.id.get_user_info))
                .subscribe(getUserInfoResponse -> mUserInfo = getUserInfoResponse, RxDecor.error(mErrorView));
    }

    /**
     * mUserInfo is only set after getUserInfo succeeds. If the user taps before then, or the load
     * failed, the click is ignored.
     */
    public void onInStorageClick() {
        if (mUserInfo == null) {
            return;
        }
        RepositoryProvider.provideMaintenanceRepository()
                .getWheelsOnStorageStatus(mUserInfo.getId(), mCarInfo.getServiceCenter().getUid())
                .compose(RxDecor.loading(mView))
                .compose(mLifecycleHandler.reload(R.id.get_tire_storage_status))
                .subscribe(getWheelsOnStorageStatusResponse -> mView.onTireStorageChosen("service", getWheelsOnStorageStatusResponse.getWheelsOnStorageStatus()),
                        RxDecor.error(mErrorView));
    }

    public void onNotInStorageClick() {
        // No lookup is needed when the client keeps the tires, so the status is empty.
        mView.onTireStorageChosen("client", "");
    }

    public void saveScreenData(Car carInfo) {
        mCarInfo = carInfo;
    }
}
