/*
 * Drives the car valuation request form: it keeps the chosen showroom id and the car passed in
 * through saveScreenData, loads the list of selectable properties, and on confirm checks the
 * showroom and, when the view asks for it, the phone before sending the order. Requests go through
 * the valuation repository, and RxDecor wraps them so the view shows loading and failures reach
 * the error view; success closes the screen. saveScreenData must run before handleConfirmClick,
 * because the car is read without a null check. onRepeatClicked reruns the property load after a
 * connection error.
 */
package com.melritix.mytts.features.valuationcar;

import androidx.annotation.NonNull;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.features.valuationcar.showroomchooser.adapter.holders.ValuationCarHolderChoosenItems;
import com.melritix.mytts.models.Car;
import com.melritix.mytts.models.api.response.BaseBody;
import com.melritix.mytts.models.api.response.GetValuationCarPropListResponse;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.utils.ValidationUtils;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorClickListener;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;
import com.melritix.mytts.utils.rx.RxDecor;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;
import com.melritix.mytts.widgets.phoneinput.PhoneFormatterUtils;

public class ValuationCarPresenter implements NetworkConnectionErrorClickListener {

    @NonNull
    private final ValuationCarView mView;
    @NonNull
    private final ErrorView mErrorView;
    @NonNull
    private final LifecycleHandler mLifecycleHandler;
    @NonNull
    private final NetworkConnectionErrorView mConnectionErrorView;

    /**
     * Null until a showroom is chosen; validateServiceCenter rejects null and empty values, so no
     * order is sent before a choice is made.
     */
    private String mShowroomUid;
    /**
     * Set only by saveScreenData and dereferenced in handleConfirmClick.
     */
    private Car mCar;
    /**
     * Refreshed from the view on every confirm click, so it holds the selections at that moment.
     */
    private ValuationCarHolderChoosenItems mValuationCarHolderChoosenItems;

    public ValuationCarPresenter(@NonNull ValuationCarView view,
                                 @NonNull ErrorView errorView,
                                 @NonNull LifecycleHandler lifecycleHandler,
                                 @NonNull NetworkConnectionErrorView connectionErrorView) {
        this.mView = view;
        this.mErrorView = errorView;
        this.mLifecycleHandler = lifecycleHandler;
        this.mConnectionErrorView = connectionErrorView;
    }

    public void onServiceCenterChooserClick() {
        mView.openShowroomChooser();
    }

    /**
     * Only the uid is kept for the request; the address and photo URL go straight to the view for
     * display.
     */
    public void handleServiceCenterChoosingResult(String showroomUid, String serviceCenterAddress, String serviceCenterPhotoUrl) {
        mShowroomUid = showroomUid;
        mView.setShowroomAddress(serviceCenterAddress, serviceCenterPhotoUrl);
    }

    public void handleConfirmClick(String comment, String engineCapacity, String phone) {
        mValuationCarHolderChoosenItems = mView.getValuationCarChosenItems();
        // A null phone stays as the empty string; any other value is reformatted into the
        // server-side form before it is validated and sent.
        String cleanPhone = "";
        if (phone != null) {
            cleanPhone = PhoneFormatterUtils.getFormattedForServerSidePhoneNumber(phone);
        }
        if (validateServiceCenter(mShowroomUid)) {
            // When the view says no phone is required, the order goes out with an empty phone and
            // no phone check; otherwise the formatted phone must pass validatePhoneNumber first.
            boolean isPhoneCheckNeeded = mView.checkIfPhoneIsRequired();
            // Placeholder texts saying that mileage, year, model or brand data is absent. Each one
            // replaces the matching car field when that field is null, so the request always
            // carries a value for these four.
            final String dataWasNotAvailable = "Данные по пробегу отсутствуют";
            final String dataAboutProductionWasNotAvailable = "Данные по году выпуска отсутствуют";
            final String dataAboutModelWasNotAvailable = "Данные по модели автомобиля отсутствуют";
            final String dataAboutBrandWasNotAvailable = "Данные по бренду автомобиля отсутствуют";

            if (!isPhoneCheckNeeded) {
                // Year and mileage are sent as strings via toString; the remaining arguments come
                // from the chosen items and the form inputs.
                RepositoryProvider.provideValuationCarRepository().createValuationCarOrderRequest(mShowroomUid,
                        mCar.getBrand() != null ? mCar.getBrand() : dataAboutBrandWasNotAvailable, mCar.getModel() != null ? mCar.getModel() : dataAboutModelWasNotAvailable,
                        mCar.getYear() != null ? mCar.getYear().toString() : dataAboutProductionWasNotAvailable, mCar.getMileage() != null ? mCar.getMileage().toString() : dataWasNotAvailable,
                        mValuationCarHolderChoosenItems.getGearBox(), mValuationCarHolderChoosenItems.getInterior(),
                        mValuationCarHolderChoosenItems.getDrive(), mValuationCarHolderChoosenItems.getConditioner(),
                        mValuationCarHolderChoosenItems.getBodyType(), engineCapacity,
                        comment, "")
                        .compose(RxDecor.<BaseBody>loading(mView))
                        .subscribe(body -> mView.closeScreenWithSuccessResult(), RxDecor.error(mErrorView));
            } else {
                // On an invalid phone the view is put into an error state and nothing is sent; a
                // valid phone also clears any earlier error state.
                if (validatePhoneNumber(cleanPhone)) {
                    RepositoryProvider.provideValuationCarRepository().createValuationCarOrderRequest(mShowroomUid,
                            mCar.getBrand() != null ? mCar.getBrand() : dataAboutBrandWasNotAvailable, mCar.getModel() != null ? mCar.getModel() : dataAboutModelWasNotAvailable,
                            mCar.getYear() != null ? mCar.getYear().toString() : dataAboutProductionWasNotAvailable, mCar.getMileage() != null ? mCar.getMileage().toString() : dataWasNotAvailable,
                            mValuationCarHolderChoosenItems.getGearBox(), mValuationCarHolderChoosenItems.getInterior(),
                            mValuationCarHolderChoosenItems.getDrive(), mValuationCarHolderChoosenItems.getConditioner(),
                            mValuationCarHolderChoosenItems.getBodyType(), engineCapacity,
                            comment, cleanPhone)
                            .compose(RxDecor.<BaseBody>loading(mView))
                            .subscribe(body -> mView.closeScreenWithSuccessResult(), RxDecor.error(mErrorView));
                }
            }
        }
    }

    /**
     * Order of composition: connection failures are routed to the retry stub first, then the
     * loading indicator wraps the call, then the lifecycle handler ties the request to the
     * get_car_showcase_list id. Errors go to errorWithReturnOption, which receives both the error
     * view and the connection stub.
     */
    public void getValuationPropList() {
        RepositoryProvider.provideValuationCarRepository()
                .getValuationPropList()
                .compose(RxDecor.networkConnectionErrorStub(mConnectionErrorView))
                .compose(RxDecor.<GetValuationCarPropListResponse>loading(mView))
                .compose(mLifecycleHandler.<GetValuationCarPropListResponse>reload(R.id.get_car_showcase_list))
                .subscribe(mView::showValuationCarPropList, RxDecor.errorWithReturnOption(mErrorView, mConnectionErrorView));
    }

    /**
     * For a null or empty id, shows the empty service center message and returns false.
     */
    private boolean validateServiceCenter(String serviceCenterId) {
        if (serviceCenterId == null || serviceCenterId.isEmpty()) {
            mErrorView.showErrorMessage(R.string.body_repair_service_center_is_empty);
            return false;
        } else {
            return true;
        }
    }

    /**
     * The format check is left to ValidationUtils.isPhoneForServerSide, which is why the caller
     * passes the already formatted phone.
     */
    private boolean validatePhoneNumber(String phone) {
        if (!ValidationUtils.isPhoneForServerSide(phone)) {
            mView.setPhoneErrorState(R.string.phone_input_invalid_phone_number);
            return false;
        } else {
            mView.setPhoneNormalState();
        }
        return true;
    }

    @Override
    public void onRepeatClicked() {
        getValuationPropList();
    }

    /**
     * Must be called before a confirm click, because the car supplies the brand, model, year and
     * mileage for the order.
     */
    public void saveScreenData(@NonNull Car car) {
        mCar = car;
    }
}
