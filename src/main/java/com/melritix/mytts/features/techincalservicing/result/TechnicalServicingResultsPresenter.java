/*
 * Keeps the booking data the fragment reads from its arguments and sends the servicing order when
 * the user confirms. saveScreenData must run first: it stores every value and at once asks the
 * view to render it, and onConfirmClick later dereferences the stored car and slot. onConfirmClick
 * posts the order through the maintenance repository. A successful result makes the view open the
 * recording info, an unsuccessful one shows a fixed error message, and stream errors go to
 * RxDecor.error.
 */
package com.melritix.mytts.features.techincalservicing.result;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.models.Car;
import com.melritix.mytts.models.Maintenance;
import com.melritix.mytts.models.MaintenanceType;
import com.melritix.mytts.models.Master;
import com.melritix.mytts.models.api.TechnicalServicingTime;
import com.melritix.mytts.models.api.response.newpromotion.ContactsItem;
import com.melritix.mytts.models.workspecifications.WorkSpecificationsResponse;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.utils.DateTimeUtils;
import com.melritix.mytts.utils.rx.RxDecor;

import java.util.HashMap;

public class TechnicalServicingResultsPresenter {

    private final TechnicalServicingResultsView mView;
    private final ErrorView mErrorView;

    private Car mCarInfo;
    private Maintenance mMaintenanceNumber;
    private MaintenanceType mMaintenanceType;
    private TechnicalServicingTime mTechnicalServicingTime;
    private String mStandardOperations;
    private String mStandardWorks;
    private Master mMaster;
    /**
     * Null unless the nine-argument saveScreenData supplied it; when set, the order goes to this
     * center instead of the car's own.
     */
    private ContactsItem mChosenServiceCenter;
    private HashMap<String, WorkSpecificationsResponse> mStandardWorkList;

    public TechnicalServicingResultsPresenter(
            TechnicalServicingResultsView view,
            ErrorView errorView
    ) {
        this.mView = view;
        this.mErrorView = errorView;
    }

    public void onConfirmClick() {
        // masterId stays null when there is no master or no master uid, so the order is sent
        // without a master.
        String masterId = null;
        if (mMaster != null && mMaster.getUidMaster() != null) masterId = mMaster.getUidMaster();

        // The branches differ only in the service center uid and the address shown. A chosen
        // center gives its uid and "city, address", e.g. city X and address Y give "X, Y".
        // Otherwise the car's service center gives its uid and full address, and that center must
        // be non-null.
        if (mChosenServiceCenter != null) {
            RepositoryProvider.provideMaintenanceRepository().createTechnicalServicingOrderRequest(mCarInfo.getId(), mChosenServiceCenter.getUid(),
                    mMaintenanceNumber, mMaintenanceType, mStandardOperations, mStandardWorks, mTechnicalServicingTime.getFromDate(), masterId)
                    .compose(RxDecor.loading(mView))
                    .subscribe(
                            response -> {
                                // A result whose isSuccess is false is not a stream error, so it
                                // is handled here with a fixed message; failures of the request
                                // itself reach RxDecor.error.
                                if (response.getResult().isSuccess()) {
                                    // The date uses "d MMMM", with no leading zero and no year,
                                    // unlike the "dd MMMM yyyy" the results screen shows.
                                    mView.showServicingRecordingInfo(DateTimeUtils.formatWithPattern(mTechnicalServicingTime.getFromDate(), "d MMMM"),
                                            DateTimeUtils.formatWithPattern(mTechnicalServicingTime.getFromDate(), "HH:mm"),
                                            String.format("%s, %s", mChosenServiceCenter.getCityName(), mChosenServiceCenter.getAddress()),
                                            response.getResult().isAppAssessed()
                                    );
                                } else {
                                    mErrorView.showErrorMessage(R.string.technical_servicing_recording_result_success_time_error);
                                }
                            },
                            RxDecor.error(mErrorView)
                    );

        } else {
            RepositoryProvider.provideMaintenanceRepository().createTechnicalServicingOrderRequest(mCarInfo.getId(), mCarInfo.getServiceCenter().getUid(),
                    mMaintenanceNumber, mMaintenanceType, mStandardOperations, mStandardWorks, mTechnicalServicingTime.getFromDate(), masterId)
                    .compose(RxDecor.loading(mView))
                    .subscribe(
                            response -> {
                                if (response.getResult().isSuccess()) {
                                    mView.showServicingRecordingInfo(DateTimeUtils.formatWithPattern(mTechnicalServicingTime.getFromDate(), "d MMMM"),
                                            DateTimeUtils.formatWithPattern(mTechnicalServicingTime.getFromDate(), "HH:mm"),
                                            mCarInfo.getServiceCenter().getFullAddress(),
                                            response.getResult().isAppAssessed()
                                    );
                                } else {
                                    mErrorView.showErrorMessage(R.string.technical_servicing_recording_result_success_time_error);
                                }
                            },
                            RxDecor.error(mErrorView)
                    );
        }
    }

    /**
     * Overload without a chosen service center. It resets mChosenServiceCenter to null, so a later
     * confirm books the car's own center even if an earlier call had set one.
     */
    public void saveScreenData(
            Car carInfo,
            Maintenance maintenanceNumber,
            MaintenanceType maintenanceType,
            TechnicalServicingTime technicalServicingTime,
            String standardOperations,
            String standardWork,
            HashMap<String, WorkSpecificationsResponse> standardWorkList,
            Master master
    ) {
        mCarInfo = carInfo;
        mMaintenanceNumber = maintenanceNumber;
        mMaintenanceType = maintenanceType;
        mTechnicalServicingTime = technicalServicingTime;
        mStandardOperations = standardOperations;
        mStandardWorks = standardWork;
        mStandardWorkList = standardWorkList;
        mMaster = master;
        mChosenServiceCenter = null;
        // Rendering happens right after storing, so the view must already have its views bound
        // when this is called.
        mView.showTechnicalServicingRecordInfo(
                carInfo,
                maintenanceType,
                technicalServicingTime,
                standardWorkList,
                standardOperations,
                master
        );
    }

    /**
     * Overload used when the user picked a service center; it stores that center and renders the
     * same way.
     */
    public void saveScreenData(
            Car carInfo,
            Maintenance maintenanceNumber,
            MaintenanceType maintenanceType,
            TechnicalServicingTime technicalServicingTime,
            String standardOperations,
            String standardWork,
            HashMap<String, WorkSpecificationsResponse> standardWorkList,
            Master master,
            ContactsItem chosenServiceCenter
    ) {
        mCarInfo = carInfo;
        mMaintenanceNumber = maintenanceNumber;
        mMaintenanceType = maintenanceType;
        mTechnicalServicingTime = technicalServicingTime;
        mStandardOperations = standardOperations;
        mStandardWorks = standardWork;
        mStandardWorkList = standardWorkList;
        mMaster = master;
        mChosenServiceCenter = chosenServiceCenter;
        mView.showTechnicalServicingRecordInfo(
                carInfo,
                maintenanceType,
                technicalServicingTime,
                standardWorkList,
                standardOperations,
                master
        );
    }
}
