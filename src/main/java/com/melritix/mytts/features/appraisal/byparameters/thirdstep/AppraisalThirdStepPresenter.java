/*
 * Holds the third step's mileage state and requests the price calculation. Mileage arrives from
 * three places: the fragment argument through setMileage, the slider through changeMileageData and
 * the text field through validateMileage. Each path stores it in mChosenMileage and writes it back
 * to the view. On Next, the model's brand, model, year, generation, modification and city are sent
 * with the mileage to the appraisal repository. A response closes the screen, a "not found" style
 * error opens unique-auto feedback, and any other error goes to the error view.
 */
package com.melritix.mytts.features.appraisal.byparameters.thirdstep;

import android.annotation.SuppressLint;

import com.melritix.mytts.R;
import com.melritix.mytts.api.exceptions.ApiErrorException;
import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.models.AppraisalGeneralModel;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.utils.YandexMetricaUtil;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorClickListener;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;
import com.melritix.mytts.utils.rx.RxDecor;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;

public class AppraisalThirdStepPresenter implements NetworkConnectionErrorClickListener {

    private AppraisalThirdStepView mView;
    private final LifecycleHandler mLifecycleHandler;
    private final ErrorView mErrorView;
    private final NetworkConnectionErrorView mConnectionErrorView;
    /**
     * Set by changeMileageData just before it rewrites the text field. The text-change callback
     * this causes is then ignored once, and validateMileage clears the flag.
     */
    private boolean isSlided = false;
    /**
     * The mileage sent with the calculation request and passed to the city chooser.
     */
    private Integer mChosenMileage;
    /**
     * Null unless the fragment supplied a mileage argument. In that case dispatchCreate uses it in
     * place of 100000.
     */
    private Integer mInitialMileageValue;
    private AppraisalGeneralModel mGeneralModel;

    public AppraisalThirdStepPresenter(AppraisalThirdStepView view, LifecycleHandler lifecycleHandler, ErrorView errorView, NetworkConnectionErrorView connectionErrorView) {
        mView = view;
        mLifecycleHandler = lifecycleHandler;
        mErrorView = errorView;
        mConnectionErrorView = connectionErrorView;
    }

    /**
     * The network-error stub's retry simply runs the calculation request again.
     */
    @Override
    public void onRepeatClicked() {
        handleOnButtonNextClick();
    }

    public void setMileage(int extraMileage) {
        mInitialMileageValue = extraMileage;
        changeMileageData(mInitialMileageValue);
        mView.setMileageSlider(mInitialMileageValue);
    }

    public void dispatchCreate(AppraisalGeneralModel generalAppraisalModel) {
        mGeneralModel = generalAppraisalModel;
        if (generalAppraisalModel.getCity() != null)
            mView.setChosenCity(mGeneralModel.getCity().getName());
        // Calling setMileageSlider fires the fragment's slider listener and so changeMileageData.
        // The assignment below still sets mChosenMileage explicitly.
        if (mInitialMileageValue == null) mView.setMileageSlider(100000);
        else mView.setMileageSlider(mInitialMileageValue);
        mChosenMileage = mInitialMileageValue == null ? 100000 : mInitialMileageValue;
    }

    public void changeMileageData(float floatValue) {
        isSlided = true;
        mChosenMileage = (int) floatValue;
        mView.setMileage(mChosenMileage);
    }

    /**
     * Typing "650000" is clamped to 500000. Since isSlided is false, setMileage rewrites the field
     * and slider with 500000, and the text callback from that rewrite sees isSlided true and is
     * ignored. Integer.parseInt throws NumberFormatException for text that is not an int,
     * including values beyond the int range.
     */
    public void validateMileage(String value) {
        int intTypeValue = Integer.parseInt(value);
        if (intTypeValue > 500000) {
            intTypeValue = 500000;
        }
        if (!isSlided)
            setMileage(intTypeValue);
        // Cleared on every call, so only the first text change after a view write is ignored.
        isSlided = false;

    }

    public void handleOnConsultationClick() {
        mView.handleOnConsultationClick();
    }

    @SuppressLint("CheckResult")
    public void handleOnButtonNextClick() {
        RepositoryProvider.provideAppraisalRepository()
                .getCalculation(mGeneralModel.getAppraisalBrand(), mGeneralModel.getAppraisalModel(), mGeneralModel.getAppraisalYear(),
                        mGeneralModel.getAppraisalGeneration(), mGeneralModel.getModification(), mChosenMileage, mGeneralModel.getCity())
                .compose(RxDecor.networkConnectionErrorStub(mConnectionErrorView)).compose(RxDecor.loadingCar(mView))
                .compose(mLifecycleHandler.reload(R.id.get_appraisal_result))
                .subscribe(response -> {
                    // A null response leads to no navigation and no metric event.
                    if (response != null) {
                        mView.closeScreen(response, mChosenMileage);
                        YandexMetricaUtil.reportEventsYandexMetrica("CalculatorLead");
                    }
                }, (e) -> {
                    if (e instanceof ApiErrorException) {
                        ApiErrorException exception = (ApiErrorException) e;
                        // Error code 5, or a message containing " is not found", is treated as "no
                        // price for this car" rather than as a failure.
                        if (exception.getErrorCode() == 5 || exception.getErrorMessage() != null && exception.getErrorMessage().contains(" is not found")) {
                            mView.onUnsuccessfulCalculationResult(mChosenMileage);
                            return;
                        }
                    }
                    // Every other error, including non-API exceptions, goes to the generic error
                    // view.
                    RxDecor.error(mErrorView).call(e);
                });

    }

    public void onCityChooserClick() {
        mView.openCityChooserScreen(mChosenMileage);
    }

}
