/*
 * Holds the feedback type and optional new brand given by the fragment, and picks which screen
 * layout the view shows. On submit it flattens the shared appraisal model into a request sent
 * through the appraisal repository. setScreenData or setFeedbackType must run before
 * dispatchCreate, since dispatchCreate switches on the type. The request fields are instance state
 * that prepareForm fills just before submitFeedback reads them, and onAutoTypeSelected also sets
 * the trade-in auto type from the spinner.
 */
package com.melritix.mytts.features.appraisal.feedback.chosenfeedback;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.models.AppraisalBrand;
import com.melritix.mytts.models.AppraisalGeneralModel;
import com.melritix.mytts.models.appraisal.startpage.Params;
import com.melritix.mytts.models.appraisal.startpage.Price;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorClickListener;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;
import com.melritix.mytts.utils.rx.RxDecor;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;

public class ChosenFeedbackFormPresenter implements NetworkConnectionErrorClickListener {
    private final ChosenFeedbackFormView mView;
    private final LifecycleHandler mLifecycleHandler;
    private final ErrorView mErrorView;
    private final NetworkConnectionErrorView mConnectionErrorView;

    private String mFeedbackType;
    private AppraisalBrand mBrandNew;
    private AppraisalGeneralModel mGeneralModel;
    /**
     * These defaults keep the request fields non-null before prepareForm runs; mAutoType must stay
     * non-null because prepareForm calls equals on it.
     */
    private String mVin = "";
    private int mMileage;
    private String mCity;
    private String mBrandNewFeedback = "";
    private String mModel;
    private String mBrandOld;
    private String mAutoType = "";
    private Params mParams;
    private Price mPrice;

    public ChosenFeedbackFormPresenter(ChosenFeedbackFormView view,
                                        LifecycleHandler lifecycleHandler,
                                        ErrorView errorView,
                                        NetworkConnectionErrorView connectionErrorView) {
        mView = view;
        mLifecycleHandler = lifecycleHandler;
        mErrorView = errorView;
        mConnectionErrorView = connectionErrorView;
    }

    /**
     * Called once, after the type is set. A preset brand is shown and written to the shared model,
     * and a trade-in form without one starts with the next button disabled. An unknown type shows
     * none of the three layouts.
     */
    public void dispatchCreate() {
        switch (mFeedbackType) {
            case "fast_buyout":
                mView.showFastBuyoutScreen();
                break;
            case "tradein_buyout":
                mView.showTradeInScreen();
                break;
            case "comission_buyout":
                mView.showComissionBuyoutScreen();
                break;
        }
        if (mBrandNew != null) {
            mView.setBrand();
            mView.setBrandNew(mBrandNew);
        } else if(mFeedbackType.equals("tradein_buyout")){
            mView.disableBtnNext();
        }
    }

    @Override
    public void onRepeatClicked() {
    }

    /**
     * Chooser clicks are routed straight back to the view, which opens the host screens.
     */
    public void handleOnBrandChooserClick() {
        mView.handleOnBrandChooserClick();
    }

    public void handleOnCityChooserClick() {
        mView.handleOnCityChooserClick();
    }

    /**
     * Stores the model and fills the request fields before sending, since submitFeedback reads
     * only those fields.
     */
    public void handleOnSubmitFormClick(AppraisalGeneralModel generalAppraisalModel) {
        mGeneralModel = generalAppraisalModel;
        prepareForm();
        submitFeedback();
    }

    /**
     * Also marks the view as not first opened, so its first onResume shows a chosen city if the
     * shared model has one.
     */
    public void setScreenData(String feedbackType, AppraisalBrand appraisalBrand) {
        mFeedbackType = feedbackType;
        mBrandNew = appraisalBrand;
        mView.setIsNotFirstOpen();
    }

    public void setFeedbackType(String feedbackType) {
        mFeedbackType = feedbackType;
    }

    /**
     * Sends every prepared field to the repository, passing the view to RxDecor.loading and the
     * feedback loader id to the lifecycle handler. Success closes the screen, and errors go to the
     * error view.
     */
    private void submitFeedback() {
        RepositoryProvider.provideAppraisalRepository()
                .createFeedbackRequest(mFeedbackType, mCity, mVin, mBrandOld, mModel, mMileage, mParams, mPrice, mBrandNewFeedback, mAutoType)
                .compose(RxDecor.loading(mView))
                .compose(mLifecycleHandler.reload(R.id.get_appraisal_feedback))
                .subscribe(body -> mView.closeWithSuccessResult(),
                        RxDecor.error(mErrorView));
    }

    /**
     * Does nothing when the model is null, which leaves earlier values in place. Null strings
     * become empty strings and a mileage of -1 becomes 0; for example -1 is sent as 0, and 120000
     * is sent unchanged.
     */
    private void prepareForm() {
        if (mGeneralModel != null) {
            // For a trade-in with a chosen new brand, if the spinner never set the auto type, it
            // falls back to the label that onAutoTypeSelected uses for every position other than
            // 1.
            if(mFeedbackType.equals("tradein_buyout")){
                if(mGeneralModel.getBrandNew().getBrand() != null){
                    if(mAutoType.equals(""))
                        mAutoType = "Поддержанный";
                    mBrandNewFeedback = mGeneralModel.getBrandNew().getBrand();
                }
            }
            mCity = mGeneralModel.getCity().getName() == null ? "" : mGeneralModel.getCity().getName();
            // There are three sources for the old car. A chosen car with a VIN sends its VIN,
            // brand and model; a typed VIN sends only the VIN, with a null brand and model.
            // Otherwise brand, model and all Params come from the manual selections and the VIN is
            // empty.
            if (mGeneralModel.getChosenCar().getVehicleIdentificationNumber() != null) {
                mVin = mGeneralModel.getChosenCar().getVehicleIdentificationNumber();
                mBrandOld = mGeneralModel.getChosenCar().getBrand() == null ? "" : mGeneralModel.getChosenCar().getBrand();
                mModel = mGeneralModel.getChosenCar().getModel() == null ? "" : mGeneralModel.getChosenCar().getModel();
                mMileage = mGeneralModel.getMileage() == -1 ? 0 : mGeneralModel.getMileage();
                mParams = null;
            } else if (mGeneralModel.getTypedVin() != null) {
                mVin = mGeneralModel.getTypedVin();
                mBrandOld = null;
                mModel = null;
                mMileage = mGeneralModel.getMileage() == -1 ? 0 : mGeneralModel.getMileage();
                mParams = null;
            } else {
                mVin = "";
                mBrandOld = mGeneralModel.getAppraisalBrand().getBrand() == null ? "" : mGeneralModel.getAppraisalBrand().getBrand();
                mModel = mGeneralModel.getAppraisalModel().getModel() == null ? "" : mGeneralModel.getAppraisalModel().getModel();
                mMileage = mGeneralModel.getMileage() == -1 ? 0 : mGeneralModel.getMileage();
                mParams = new Params((mGeneralModel.getAppraisalYear().getYear() == null) ? 0 : mGeneralModel.getAppraisalYear().getYear(),
                        (mGeneralModel.getAppraisalGeneration().getText() == null) ? "" : mGeneralModel.getAppraisalGeneration().getText(),
                        (mGeneralModel.getModification().getBody() == null) ? "" : mGeneralModel.getModification().getBody().getText(),
                        (mGeneralModel.getModification().getDoors() == null) ? 0 : mGeneralModel.getModification().getDoors(),
                        (mGeneralModel.getModification().getGear() == null) ? "" : mGeneralModel.getModification().getGear().getText(),
                        (mGeneralModel.getModification().getDrive() == null) ? "" : mGeneralModel.getModification().getDrive().getText(),
                        (mGeneralModel.getModification().getEngine() == null) ? "" : mGeneralModel.getModification().getEngine().getText(),
                        (mGeneralModel.getModification().getVolume() == null) ? 0: mGeneralModel.getModification().getVolume(),
                        (mGeneralModel.getModification().getPower() == null) ? 0 : mGeneralModel.getModification().getPower(),
                        (mGeneralModel.getModification().getWheel() == null) ? "" : mGeneralModel.getModification().getWheel().getText());
            }
            // The price block is built in every branch from the calculation's four values.
            mPrice = new Price((mGeneralModel.getCalculation().getAveragePrice() == null) ? "" : mGeneralModel.getCalculation().getAveragePrice(),
                    (mGeneralModel.getCalculation().getNormal() == null) ? "" : mGeneralModel.getCalculation().getNormal(),
                    (mGeneralModel.getCalculation().getGood() == null) ? "" : mGeneralModel.getCalculation().getGood(),
                    (mGeneralModel.getCalculation().getExcellent() == null) ? "" : mGeneralModel.getCalculation().getExcellent());
        }

    }

    /**
     * Position 1 maps to one label, and every other position, including 0, maps to the other.
     */
    public void onAutoTypeSelected(int selectedItemPosition) {
        mAutoType = selectedItemPosition == 1 ? "Новый" : "Поддержанный";
    }
}
