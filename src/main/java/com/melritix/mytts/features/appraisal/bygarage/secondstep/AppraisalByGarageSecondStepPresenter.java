/*
 * Holds the mileage state of the second appraisal step and runs the calculation request. The
 * fragment creates it, may set a VIN through saveVin, then calls dispatchCreate, which seeds
 * mileage from the chosen car or uses 100000. Slider changes enter through changeMileageData and
 * typed text through validateMileage; both end in view.setMileage, and isSlided keeps the
 * resulting text echo from being applied twice. handleOnButtonNextClick sends mileage and city
 * either by car or by typed VIN and routes success, cannot-appraise errors and other errors to
 * different view callbacks.
 */
package com.melritix.mytts.features.appraisal.bygarage.secondstep;

import com.melritix.mytts.R;
import com.melritix.mytts.api.exceptions.ApiErrorException;
import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.models.AppraisalGeneralModel;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.utils.YandexMetricaUtil;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorClickListener;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;
import com.melritix.mytts.utils.rx.RxDecor;
import com.melritix.mytts.utils.rx.RxError;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;

public class AppraisalByGarageSecondStepPresenter implements NetworkConnectionErrorClickListener {

    private final LifecycleHandler mLifecycleHandler;
    private final ErrorView mErrorView;
    private final NetworkConnectionErrorView mConnectionErrorView;

    private AppraisalByGarageSecondStepView mView;

    private AppraisalGeneralModel mGeneralModel;

    /**
     * Last value applied through setMileage, after capping; -1 until dispatchCreate runs.
     */
    private Integer mInitialMileageValue = -1;
    /**
     * Mileage sent with the calculation and to the city chooser; null until dispatchCreate has
     * run.
     */
    private Integer mChosenMileage;

    /**
     * Typed VIN from the fragment arguments; null selects the car-based calculation.
     */
    private String mVin;

    boolean isSlided = false; //needed as flag that came from slider setText call
                              // or we update text from changeMileageData method

    public AppraisalByGarageSecondStepPresenter(AppraisalByGarageSecondStepView view,
                                                LifecycleHandler lifecycleHandler,
                                                ErrorView errorView,
                                                NetworkConnectionErrorView connectionErrorView) {
        mView = view;

        mLifecycleHandler = lifecycleHandler;
        mErrorView = errorView;
        mConnectionErrorView = connectionErrorView;
    }

    @Override
    public void onRepeatClicked() {
        // Repeat only re-initialises the mileage from the stored model, and only once
        // dispatchCreate has stored one.
        if (mGeneralModel != null) {
            dispatchCreate(mGeneralModel);
        }
    }

    public void dispatchCreate(AppraisalGeneralModel generalModel) {
        mGeneralModel = generalModel;

        // With no chosen car, or a car without mileage, the value falls back to 100000.
        if (mGeneralModel.getChosenCar() == null || mGeneralModel.getChosenCar().getMileage() == null) {
            setMileage(100000);
        } else {
            setMileage(mGeneralModel.getChosenCar().getMileage());
        }
    }

    public void changeMileageData(float value) {
        // Set before view.setMileage because its setText reaches validateMileage through the text
        // watcher, which must see the flag and skip re-applying the value.
        isSlided = true;

        // The float is truncated, e.g. 123456.7 becomes 123456.
        Integer initialMileageValue = (int) value;
        mChosenMileage = initialMileageValue;
        mView.setMileage(initialMileageValue);
    }

    public void setMileage(int value) {
        // Caps at 500000, e.g. 650000 becomes 500000; the text is updated first and the slider
        // after, so both show the capped value.
        mInitialMileageValue = Math.min(value, 500000);
        changeMileageData(mInitialMileageValue);
        mView.setMileageSlider(mInitialMileageValue);
    }

    public void validateMileage(String mileage) {
        // Expects plain digits; Integer.parseInt throws on other text or on a number beyond the
        // int range.
        int value = Integer.parseInt(mileage);
        if (value > 500000) value = 500000;

        // For typed text isSlided is false, so setMileage re-applies the capped value, e.g. typing
        // 700000 shows 500000 in the field and on the slider; the echo from that setText arrives
        // with isSlided true and is skipped.
        if (!isSlided) setMileage(value);

        // Cleared so the next text change counts as user typing.
        isSlided = false;
    }

    public void handleOnConsultationClick() {
        mView.handleOnConsultationClick();
    }

    public void handleOnButtonNextClick() {
        if (mVin == null) {
            // Car-based calculation from the chosen car, mileage and city, tied to the
            // get_appraisal_result loader through the lifecycle handler.
            RepositoryProvider.provideAppraisalRepository()
                    .getCalculationByVin(mGeneralModel.getChosenCar(), mChosenMileage, mGeneralModel.getCity(), true)
                    .compose(RxError.checkOnError())
                    .compose(RxDecor.loadingCar(mView))
                    .compose(mLifecycleHandler.reload(R.id.get_appraisal_result))
                    .subscribe(
                            getCalculationResponse -> {
                                // Navigates only for a non-null response with error 0; any other
                                // response leaves the screen unchanged.
                                if (getCalculationResponse != null && getCalculationResponse.getError() == 0) {
                                    mView.closeScreen(getCalculationResponse, mChosenMileage);
                                    YandexMetricaUtil.reportEventsYandexMetrica("CalculatorLead");
                                }
                            },
                            throwable -> {
                                if (throwable instanceof ApiErrorException) {
                                    ApiErrorException exception = ((ApiErrorException) throwable);
                                    // Error code 5 or a " is not found" message means the car
                                    // cannot be appraised, so the user goes to the feedback flow
                                    // instead of the error view.
                                    if (exception.getErrorCode() == 5 || (exception.getErrorMessage() != null
                                            && exception.getErrorMessage().contains(" is not found"))) {
                                        mView.onUnsuccessfulCalculationResult(mChosenMileage);
                                    } else {
                                        RxDecor.errorWithReturnOption(mErrorView).call(throwable);
                                    }
                                } else {
                                    RxDecor.errorWithReturnOption(mErrorView).call(throwable);
                                }
                            }
                    );
        } else {
            // Typed-VIN calculation; an "Unprocessable Entity" message also counts as a car that
            // cannot be appraised.
            RepositoryProvider.provideAppraisalRepository()
                    .getCalculationByTypedVin(mVin, mChosenMileage, mGeneralModel.getCity())
                    .compose(RxDecor.loadingCar(mView))
                    .compose(mLifecycleHandler.reload(R.id.get_appraisal_result))
                    .subscribe(
                            getCalculationResponse -> {
                                if (getCalculationResponse != null && getCalculationResponse.getError() == 0) {
                                    mView.closeScreen(getCalculationResponse, mChosenMileage, mVin);
                                    YandexMetricaUtil.reportEventsYandexMetrica("CalculatorLead");
                                }
                            },
                            throwable -> {
                                if (throwable instanceof ApiErrorException) {
                                    ApiErrorException exception = ((ApiErrorException) throwable);
                                    if (exception.getErrorCode() == 5
                                            || (exception.getErrorMessage() != null && exception.getErrorMessage().contains(" is not found"))
                                            || (exception.getErrorMessage() != null && exception.getErrorMessage().contains("Unprocessable Entity"))) {
                                        mView.onUnsuccessfulCalculationResult(mVin, mChosenMileage);
                                    } else {
                                        RxDecor.errorWithReturnOption(mErrorView).call(throwable);
                                    }
                                } else {
                                    RxDecor.errorWithReturnOption(mErrorView).call(throwable);
                                }
                            }
                    );
        }
    }

    public void onCityChooserClick() {
        // Hands the current mileage to the host together with the request to open the city
        // chooser.
        mView.openCityChooserScreen(mChosenMileage);
    }

    public void saveVin(String vin) {
        mVin = vin;
    }
}
