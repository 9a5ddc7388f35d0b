package com.melritix.mytts.features.bodyrepair.carchooser;

import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.features.valuationcar.carchooser.ValuationCarChooserAdapter;
import com.melritix.mytts.models.Car;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.utils.rx.RxDecor;

/**
 * Logic of the body repair request: loads the user's cars, keeps the picked one and sends the
 * request for it to the body shop chosen next.
 */
public class BodyRepairCarChooserPresenter implements ValuationCarChooserAdapter.CarClickListener {

    private final BodyRepairCarChooserView mView;
    private final ErrorView mErrorView;
    private Car mCar;

    public BodyRepairCarChooserPresenter(BodyRepairCarChooserView view, ErrorView errorView) {
        mView = view;
        mErrorView = errorView;
    }

    public void dispatchCreate() {
        RepositoryProvider.provideCarsRepository().getUserCars()
                .compose(RxDecor.loading(mView))
                .subscribe(mView::showCars, RxDecor.error(mErrorView));
    }

    @Override
    public void onCarClick(Car car) {
        mCar = car;
        mView.openServiceCenterChooser();
    }

    /** The screen keeps the picked car in its saved state, as the body shop may be chosen after it is recreated. */
    public Car getCar() {
        return mCar;
    }

    public void setCar(Car car) {
        mCar = car;
    }

    /** The request names the car in its comment. */
    public void handleServiceCenterChoosingResult(String serviceCenterUid) {
        RepositoryProvider.provideBodyRepairRepository()
                .createBodyRepairOrderRequest(serviceCenterUid,
                        String.format("%s, VIN %s", mCar.getBrandWithModel(), mCar.getVehicleIdentificationNumber()))
                .compose(RxDecor.loading(mView))
                .subscribe(body -> mView.closeScreenWithSuccessResult(), RxDecor.error(mErrorView));
    }
}
