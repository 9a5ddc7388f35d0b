/*
 * Loads the equipment list for the activity and reacts to two user actions. A row tap closes the
 * screen with that equipment. The retry button on the network error stub repeats the last request.
 * getEquipments keeps the brand, model and year so the retry can reuse them.
 */
package com.melritix.mytts.features.choosers.equipment;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.models.CarEquipment;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorClickListener;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;
import com.melritix.mytts.utils.rx.RxDecor;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;

public class EquipmentChoosingPresenter implements
        CarEquipmentsAdapter.CarEquipmentClickListener,
        NetworkConnectionErrorClickListener {

    private final LifecycleHandler mLifecycleHandler;
    private final EquipmentChoosingView mView;
    private final ErrorView mErrorView;
    private final NetworkConnectionErrorView mConnectionErrorView;

    private long mBrandId;
    private long mModelId;
    private long mYear;

    public EquipmentChoosingPresenter(EquipmentChoosingView view,
                                      LifecycleHandler lifecycleHandler,
                                      ErrorView errorView,
                                      NetworkConnectionErrorView connectionErrorView) {
        mView = view;
        mLifecycleHandler = lifecycleHandler;
        mErrorView = errorView;
        mConnectionErrorView = connectionErrorView;
    }

    /**
     * The request is wrapped, in this order, by the error stub decorator, the loading decorator
     * and the lifecycle handler keyed by get_car_complectations. The list then goes to
     * showEquipments, and errors go to both error views.
     */
    public void getEquipments(long brandId, long modelId, long year) {
        mBrandId = brandId;
        mModelId = modelId;
        mYear = year;
        RepositoryProvider.provideCarsRepository()
                .getEquipments(brandId, modelId, year)
                .compose(RxDecor.networkConnectionErrorStub(mConnectionErrorView))
                .compose(RxDecor.loading(mView))
                .compose(mLifecycleHandler.reload(R.id.get_car_complectations))
                .subscribe(mView::showEquipments, RxDecor.error(mErrorView, mConnectionErrorView));
    }

    @Override
    public void onEquipmentClick(CarEquipment carEquipment) {
        mView.closeScreen(carEquipment);
    }

    @Override
    public void onRepeatClicked() {
        // Reuses the ids saved by the last getEquipments call; before any call they are all 0.
        getEquipments(mBrandId, mModelId, mYear);
    }
}
