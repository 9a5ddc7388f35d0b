/*
 * Turns the shared AppraisalGeneralModel into a feedback request and sends it through the
 * appraisal repository. dispatchCreate stores the model and picks the screen variant, so
 * setUniqueAuto must be called first. Each submit, from the button or from a network retry through
 * onRepeatClicked, reads the model again in prepareForm. The request then passes through the
 * network stub, loading and lifecycle reload decorators, and the screen closes on success.
 */
package com.melritix.mytts.features.appraisal.feedback.consultation;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.models.AppraisalGeneralModel;
import com.melritix.mytts.models.api.response.BaseBody;
import com.melritix.mytts.models.appraisal.startpage.Params;
import com.melritix.mytts.models.appraisal.startpage.Price;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorClickListener;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;
import com.melritix.mytts.utils.rx.RxDecor;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;

public class ConsultationFeedbackPresenter
        implements NetworkConnectionErrorClickListener {

    private final ConsultationFeedbackView mView;
    private final LifecycleHandler mLifecycleHandler;
    private final ErrorView mErrorView;
    private final NetworkConnectionErrorView mConnectionErrorView;

    private String mCity;
    private String mVin;
    private String mBrand;
    private String mModel;
    /**
     * Starts as "feedback" and becomes "unique" in prepareForm when the unique flag is set;
     * nothing sets it back.
     */
    private String mFormType;
    private int mMileage;
    private boolean isUniqueAuto = false;
    private Params mParams;
    private Price mPrice;

    /**
     * Null until dispatchCreate runs; while it is null, prepareForm leaves every form field
     * unchanged.
     */
    private AppraisalGeneralModel mGeneralModel;

    public ConsultationFeedbackPresenter(ConsultationFeedbackView view,
                                         LifecycleHandler lifecycleHandler,
                                         ErrorView errorView,
                                         NetworkConnectionErrorView connectionErrorView) {
        mFormType = "feedback";
        mView = view;
        mLifecycleHandler = lifecycleHandler;
        mErrorView = errorView;
        mConnectionErrorView = connectionErrorView;
    }

    @Override
    public void onRepeatClicked() {
        // A retry repeats the full submit, so the form is rebuilt from the current model.
        handleOnSubmitFormClick();
    }

    public void handleOnSubmitFormClick() {
        // prepareForm runs again inside submitFeedback; both calls read the same model, so they
        // give the same values.
        prepareForm();
        submitFeedback();
    }

    public void dispatchCreate(AppraisalGeneralModel generalModel) {
        mGeneralModel = generalModel;
        if (isUniqueAuto) {
            mView.showUniqueAutoScreen();
        } else {
            mView.showConsultationScreen();
        }
    }

    private void submitFeedback() {
        prepareForm();
        // The error stub decorator wraps the loading decorator, and the reload decorator keyed by
        // R.id.get_appraisal_feedback is applied last. A success closes the screen, and any error
        // goes to mErrorView.
        RepositoryProvider.provideAppraisalRepository().createFeedbackRequest(mFormType, mCity, mVin, mBrand,
                mModel, mMileage, mParams, mPrice, "", "")
                .compose(RxDecor.<BaseBody>networkConnectionErrorStub(mConnectionErrorView))
                .compose(RxDecor.loading(mView))
                .compose(mLifecycleHandler.reload(R.id.get_appraisal_feedback))
                .subscribe(baseBody -> mView.closeWithSuccessResult(), RxDecor.error(mErrorView));
    }

    //Parse GeneralModel to string variables
    //for both flows - normal auto (unique == false) &&
    //                 unique auto (unique == true)
    private void prepareForm() {
        if (mGeneralModel != null) {
            //CITY IS TAKEN FROM MAIN GENERAL MODEL
            mCity = mGeneralModel.getCity().getName() == null
                    ? ""
                    : mGeneralModel.getCity().getName();

            // The form type changes only when a model is present, so an early submit before
            // dispatchCreate still sends "feedback".
            if (isUniqueAuto) {
                mFormType = "unique";
            }

            //First check if a chosen car with a VIN is set
            if (mGeneralModel.getChosenCar().getVehicleIdentificationNumber() != null) {
                // Sources are tried in order: the chosen car's VIN, then a typed VIN, then brand
                // and model parameters. For example, with no chosen-car VIN and a typed VIN, mVin
                // takes the typed value, brand and model become null, and mParams is null.
                mVin = mGeneralModel.getChosenCar().getVehicleIdentificationNumber();
                mBrand = mGeneralModel.getChosenCar().getBrand() == null
                        ? ""
                        : mGeneralModel.getChosenCar().getBrand();
                mModel = mGeneralModel.getChosenCar().getModel() == null
                        ? ""
                        : mGeneralModel.getChosenCar().getModel();
                // A null mileage on the chosen car becomes 0 before unboxing into the int field.
                mMileage = mGeneralModel.getChosenCar().getMileage() == null
                        ? 0
                        : mGeneralModel.getChosenCar().getMileage();
                mParams = null;
                //Otherwise use the VIN typed by the user
            } else if (mGeneralModel.getTypedVin() != null) {
                mVin = mGeneralModel.getTypedVin();
                // In this branch brand and model are null, not the empty strings the other
                // branches use.
                mBrand = null;
                mModel = null;
                mMileage = mGeneralModel.getMileage();
                mParams = null;
            } else {
                //No VIN parameter --> fill in model parameters
                mVin = null;
                mBrand = mGeneralModel.getAppraisalBrand().getBrand() == null
                        ? ""
                        : mGeneralModel.getAppraisalBrand().getBrand();
                mModel = mGeneralModel.getAppraisalModel().getModel() == null
                        ? ""
                        : mGeneralModel.getAppraisalModel().getModel();
                mMileage = mGeneralModel.getMileage();
                // The parameters are built from year, generation and modification fields, and each
                // missing value is replaced by 0, 0.0 or an empty string. Each modification
                // sub-object is null-checked before getText() is read.
                mParams = new Params(
                        mGeneralModel.getAppraisalYear().getYear() == null
                                ? 0
                                : mGeneralModel.getAppraisalYear().getYear(),
                        mGeneralModel.getAppraisalGeneration().getText() == null
                                ? ""
                                : mGeneralModel.getAppraisalGeneration().getText(),
                        mGeneralModel.getModification().getBody() == null
                                ? ""
                                : mGeneralModel.getModification().getBody().getText(),
                        mGeneralModel.getModification().getDoors() == null
                                ? 0
                                : mGeneralModel.getModification().getDoors(),
                        mGeneralModel.getModification().getGear() == null
                                ? ""
                                : mGeneralModel.getModification().getGear().getText(),
                        mGeneralModel.getModification().getDrive() == null
                                ? ""
                                : mGeneralModel.getModification().getDrive().getText(),
                        mGeneralModel.getModification().getEngine() == null
                                ? ""
                                : mGeneralModel.getModification().getEngine().getText(),
                        mGeneralModel.getModification().getVolume() == null
                                ? 0.0
                                : mGeneralModel.getModification().getVolume().doubleValue(),
                        mGeneralModel.getModification().getPower() == null
                                ? 0
                                : mGeneralModel.getModification().getPower(),
                        mGeneralModel.getModification().getWheel() == null
                                ? ""
                                : mGeneralModel.getModification().getWheel().getText()
                );

            }
            // In every branch the price is four empty strings.
            mPrice = new Price("", "", "", "");
        }
    }

    //Boolean which indicate if UNIQUE car was chosen
    public void setUniqueAuto() {
        // The flag is one-way, so once set the presenter stays in the unique flow.
        isUniqueAuto = true;
    }
}
