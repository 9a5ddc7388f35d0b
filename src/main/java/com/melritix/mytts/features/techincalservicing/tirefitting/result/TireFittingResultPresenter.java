/*
 * Turns the tire-fitting choices from earlier steps into a maintenance order. saveScreenData has
 * to run first, because dispatchCreate and onConfirmClick only read the fields it fills, and those
 * fields stay null until then. dispatchCreate passes the stored car, time, chosen work and comment
 * to the view for display. onConfirmClick sends an order request through the maintenance
 * repository with a loading indicator around it, then either opens the recording-info screen or
 * reports an error.
 */
package com.melritix.mytts.features.techincalservicing.tirefitting.result;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.models.Car;
import com.melritix.mytts.models.api.TechnicalServicingTime;
import com.melritix.mytts.models.workspecifications.WorkSpecificationsResponse;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.utils.DateTimeUtils;
import com.melritix.mytts.utils.rx.RxDecor;

public class TireFittingResultPresenter {

    private final TireFittingResultView mView;
    private final ErrorView mErrorView;


    private Car mCarInfo;
    private TechnicalServicingTime mTechnicalServicingTime;
    private String mStandardWorkComment;
    private String mStandardWorkRequestArg;
    private WorkSpecificationsResponse mChosenStandardWork;

    public TireFittingResultPresenter(TireFittingResultView view, ErrorView errorView) {
        mView = view;
        mErrorView = errorView;
    }

    public void dispatchCreate() {
        mView.showTireFittingRecordingInfo(mCarInfo, mTechnicalServicingTime, mChosenStandardWork, mStandardWorkComment);
    }

    public void onConfirmClick() {
        RepositoryProvider.provideMaintenanceRepository()
                .createTechnicalServicingOrderRequest(mCarInfo.getId(), mCarInfo.getServiceCenter().getUid(),
                        null, null, mStandardWorkComment, mStandardWorkRequestArg, mTechnicalServicingTime.getFromDate(), null)
                .compose(RxDecor.loading(mView))
                .subscribe(createTechnicalServicingOrderResponse -> {
                    // A response can arrive normally yet carry a failed result. That case gets a
                    // fixed message here, while stream errors go to RxDecor.error below.
                    if (createTechnicalServicingOrderResponse.getResult().isSuccess()) {
                        // Both the date and the time come from the same start date, one with the
                        // day-and-month pattern and one as 24-hour HH:mm.
                        mView.openRecordingInfoScreen(DateTimeUtils.formatWithPattern(mTechnicalServicingTime.getFromDate(), "d MMMM"),
                                DateTimeUtils.formatWithPattern(mTechnicalServicingTime.getFromDate(), "HH:mm"),
                                mCarInfo.getServiceCenter().getFullAddress(),
                                createTechnicalServicingOrderResponse.getResult().isAppAssessed());
                    } else {
                        mErrorView.showErrorMessage(R.string.technical_servicing_recording_result_success_time_error);
                    }
                }, RxDecor.error(mErrorView));
    }

    public void saveScreenData(Car carInfo, TechnicalServicingTime technicalServicingTime, String standardOperations, String standardWorks, WorkSpecificationsResponse chosenStandardWork) {
        mCarInfo = carInfo;
        mTechnicalServicingTime = technicalServicingTime;
        // The view shows this comment, and the order sends it as the comment argument;
        // standardWorks travels separately as its own request argument.
        mStandardWorkComment = standardOperations;
        mStandardWorkRequestArg = standardWorks;
        mChosenStandardWork = chosenStandardWork;
    }
}
