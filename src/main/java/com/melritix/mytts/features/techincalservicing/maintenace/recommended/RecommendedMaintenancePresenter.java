/*
 * Keeps the state of the recommended maintenance screen and decides what the view does next.
 * saveScreenData must run first, because dispatchCreate, getMaintenanceTypes, callToServiceCenter
 * and callFeedbackTo all read the stored car, service center and maintenance. The Next button
 * fetches maintenance types and either opens the type chooser or offers the no-cost dialog.
 * callFeedbackTo asks the service center for a call back. In both requests, an ApiErrorException
 * with NO_SERVICES_TO_PERFORM_ERROR_CODE opens a dialog, and every error is also passed to
 * RxDecor.error with the ErrorView.
 */
package com.melritix.mytts.features.techincalservicing.maintenace.recommended;

import com.melritix.mytts.R;
import com.melritix.mytts.api.exceptions.ApiErrorException;
import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.models.Maintenance;
import com.melritix.mytts.models.MaintenanceType;
import com.melritix.mytts.models.ServiceCenter;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.utils.rx.RxDecor;

import java.util.List;

public class RecommendedMaintenancePresenter {

    /**
     * ApiErrorException code that both requests turn into a dialog instead of leaving it to
     * generic error handling alone.
     */
    private static final int NO_SERVICES_TO_PERFORM_ERROR_CODE = 12;

    private final RecommendedMaintenanceView mView;
    private final ErrorView mErrorView;
    private String mCarUid;
    private Maintenance mRecommendedMaintenance;
    private ServiceCenter mServiceCenter;
    private MaintenanceType mStandardType;
    private MaintenanceType mEconomyType;
    private List<Maintenance> mMaintenanceList;

    public RecommendedMaintenancePresenter(RecommendedMaintenanceView view, ErrorView errorView) {
        mView = view;
        mErrorView = errorView;
    }

    public void dispatchCreate() {
        mView.showRecommendedMaintenance(mRecommendedMaintenance);
    }

    public void saveMaintenanceRecordingData() {
        mView.saveMaintenanceRecordingData(mRecommendedMaintenance);
    }

    public void handleChooseMaintenanceButtonClick() {
        mView.openMaintenanceNumberChooserScreen(mMaintenanceList);
    }

    /**
     * Overwrites the recommended maintenance, so getMaintenanceTypes and the no-cost path then use
     * the user's choice.
     */
    public void updateRecommendedMaintenance(Maintenance chosenMaintenance) {
        mRecommendedMaintenance = chosenMaintenance;
        mView.showUserChosenMaintenance(chosenMaintenance);
    }

    public void handleNextButtonClick() {
        getMaintenanceTypes();
    }

    public void callToServiceCenter() {
        mView.callPhoneNumber(mServiceCenter.getPhone());
    }

    public void getMaintenanceTypes() {
        RepositoryProvider.provideMaintenanceRepository()
                .getMaintenanceTypes(mCarUid, mRecommendedMaintenance.getUid(), mServiceCenter.getUid())
                .compose(RxDecor.loading(mView))
                .doOnError(throwable -> {
                    // doOnError runs before the error consumer in subscribe, so this dialog
                    // appears in addition to whatever RxDecor.error does with the same error.
                    if (throwable instanceof ApiErrorException) {
                        ApiErrorException e = (ApiErrorException) throwable;
                        if (e.getErrorCode() == NO_SERVICES_TO_PERFORM_ERROR_CODE) {
                            mView.showMaintenanceWithoutCoastInfoDialog();
                        }
                    }
                })
                .subscribe(getMaintenanceTypesResponse -> {
                    mStandardType = getMaintenanceTypesResponse.getStandardType();
                    mEconomyType = getMaintenanceTypesResponse.getEconomyType();
                    // A total price of -1 on both types opens the no-cost dialog: standard -1 with
                    // economy -1 gives the dialog, while standard -1 with economy 500 opens the
                    // chooser. A null standard type skips the price check and opens the chooser
                    // with whatever types were returned.
                    if (mStandardType != null) {
                        if (mStandardType.getTotalPrice().floatValue() == -1
                                && mEconomyType.getTotalPrice().floatValue() == -1)
                            mView.showMaintenanceWithoutCoastInfoDialog();
                        else
                            mView.openMaintenanceTypeChooserScreen(mRecommendedMaintenance, mStandardType, mEconomyType);
                    } else {
                        mView.openMaintenanceTypeChooserScreen(mRecommendedMaintenance, mStandardType, mEconomyType);
                    }
                }, RxDecor.error(mErrorView));
    }

    public void callFeedbackTo() {
        // On success the server response is only acknowledged with a toast, and the screen stays
        // open.
        RepositoryProvider.provideMaintenanceRepository().callFeedbackTo(mServiceCenter.getUid())
                .compose(RxDecor.loading(mView))
                .doOnError(throwable -> {
                    if (throwable instanceof ApiErrorException) {
                        ApiErrorException e = (ApiErrorException) throwable;
                        if (e.getErrorCode() == NO_SERVICES_TO_PERFORM_ERROR_CODE) {
                            mView.showNoMaintenanceInfoDialog(mServiceCenter.getPhone());
                        }
                    }
                })
                .subscribe(baseBody -> mView.showMessage(R.string.call_call_back_dialog_content),
                        RxDecor.error(mErrorView));
    }

    public void saveScreenData(String carUid, ServiceCenter serviceCenter, List<Maintenance> maintenanceList,
                               Maintenance recommendedMaintenance) {
        mCarUid = carUid;
        mServiceCenter = serviceCenter;
        mMaintenanceList = maintenanceList;
        mRecommendedMaintenance = recommendedMaintenance;
    }
}
