/*
 * Drives the master chooser: it loads the masters for the stored car and service center and shows
 * the last master and the list through the view. When a master is chosen, it requests time
 * variants and opens the time chooser. saveScreenData must run before dispatchCreate, since both
 * requests read the stored ids and maintenance data. The presenter is also the adapter's row click
 * listener and the network stub's retry listener, so list taps and retries arrive here.
 */
package com.melritix.mytts.features.techincalservicing.master;

import com.melritix.mytts.R;
import com.melritix.mytts.api.exceptions.ApiErrorException;
import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.models.Maintenance;
import com.melritix.mytts.models.MaintenanceType;
import com.melritix.mytts.models.Master;
import com.melritix.mytts.models.api.response.GetTechnicalServiceMasterResponse;
import com.melritix.mytts.models.api.response.GetTechnicalServicingTimeVariantsResponse;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorClickListener;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;
import com.melritix.mytts.utils.rx.RxDecor;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import rx.Subscription;

public class TechnicalServicingMasterChooserPresenter implements TechnicalServicingMasterChooserAdapter.TechnicalServicingMasterClickListener, NetworkConnectionErrorClickListener {

    private final TechnicalServicingMasterChooserView mView;
    private final LifecycleHandler mLifecycleHandler;
    private final ErrorView mErrorView;
    private final NetworkConnectionErrorView mConnectionErrorView;

    private String mCarUid;
    private String mServiceCenterUid;
    private Maintenance mMaintenanceNumber;
    private MaintenanceType mMaintenanceType;
    private String mStandardOperations;
    private String mStandardWork;
    /**
     * Starts as the response passed in through saveScreenData and is replaced by each successful
     * time-variants response; it is the fallback when no time slots are available.
     */
    private GetTechnicalServicingTimeVariantsResponse mFirstTechnicalServicingTimeVariantsResponse;

    private GetTechnicalServiceMasterResponse mTechnicalServiceMasterResponse;
    private Master mMaster;
    /**
     * Kept so that dispatchDestroy can cancel the time-variants request; the masters request is
     * not stored here.
     */
    private Subscription mTimeVariantsSubscription;

    public TechnicalServicingMasterChooserPresenter(TechnicalServicingMasterChooserView view, LifecycleHandler lifecycleHandler, ErrorView errorView, NetworkConnectionErrorView networkConnectionErrorView) {
        mView = view;
        mLifecycleHandler = lifecycleHandler;
        mErrorView = errorView;
        mConnectionErrorView = networkConnectionErrorView;
    }

    public void dispatchCreate() {
        getListMasters();
    }

    /**
     * Ends the time-variants request with the screen.
     */
    public void dispatchDestroy() {
        // Null until the user has picked a master, so nothing is cancelled if no choice was made.
        if (mTimeVariantsSubscription != null) {
            mTimeVariantsSubscription.unsubscribe();
        }
    }

    public void handleOnAnyMasterClick() {
        // A blank Master stands for any master in the time-variants request.
        mMaster = new Master();
        getTechnicalServicingTimeVariants(mMaster);
    }

    public void handleOnLastMasterClick() {
        // Reads the last master from the stored masters response, so this relies on getListMasters
        // having delivered one.
        mMaster = mTechnicalServiceMasterResponse.getLastMaster();
        getTechnicalServicingTimeVariants(mTechnicalServiceMasterResponse.getLastMaster());
    }

    public void getListMasters() {
        // The request passes through the network stub, loading and lifecycle decorators, and the
        // lifecycle handler keys it to R.id.get_technical_service_masters.
        RepositoryProvider.provideMaintenanceRepository().getTechnicalServicingMasters(mCarUid, mServiceCenterUid)
                .compose(RxDecor.networkConnectionErrorStub(mConnectionErrorView))
                .compose(RxDecor.loading(mView))
                .compose(mLifecycleHandler.reload(R.id.get_technical_service_masters))
                .subscribe(getTechnicalServiceMasterResponse -> {
                    mTechnicalServiceMasterResponse = getTechnicalServiceMasterResponse;
                    // The last master and the list are shown independently: a response with
                    // masters but no last master, for example, shows only the list.
                    if (getTechnicalServiceMasterResponse != null && getTechnicalServiceMasterResponse.getLastMaster() != null) {
                        mView.setLastMaster(getTechnicalServiceMasterResponse.getLastMaster());
                    }
                    if (getTechnicalServiceMasterResponse != null && getTechnicalServiceMasterResponse.getMasters() !=null) {
                        mView.setListMasters(getTechnicalServiceMasterResponse.getMasters());
                    }
                }, RxDecor.error(mErrorView, mConnectionErrorView));
    }

    private void getTechnicalServicingTimeVariants(Master master) {
        // The current device time in the default time zone is sent with the request.
        Date clientDate = Calendar.getInstance(TimeZone.getDefault()).getTime();
        mTimeVariantsSubscription = RepositoryProvider.provideMaintenanceRepository().getTechnicalServicingTimeVariants(mCarUid, mServiceCenterUid, mMaintenanceNumber, mMaintenanceType, mStandardOperations, clientDate, mStandardWork, master  )
                .compose(RxDecor.networkConnectionErrorStub(mConnectionErrorView))
                .compose(RxDecor.loading(mView))
                .subscribe(timeVariantsResponse -> {
                    // Stored so that a later choice that hits the no-slots error can still open
                    // the time chooser with these variants.
                    mFirstTechnicalServicingTimeVariantsResponse = timeVariantsResponse;
                    mView.openTechnicalServicingTimeChooserScreen(master, timeVariantsResponse);
                }, throwable -> {
                    // on API error 27 the time chooser opens with the previously loaded variants
                    if (throwable instanceof ApiErrorException && ((ApiErrorException) throwable).getErrorCode() == RxDecor.NO_TIME_SLOTS_FOR_TECHNICAL_SERVICING_RECORDING_ERROR) {
                        mView.openTechnicalServicingTimeChooserScreen(master, mFirstTechnicalServicingTimeVariantsResponse);
                    } else {
                        // Other errors, including API errors with any other code, go to the shared
                        // error handling.
                        RxDecor.error(mErrorView, mConnectionErrorView).call(throwable);
                    }
                });
    }

    @Override
    public void onMasterClick(Master master) {
        // A list row tap follows the same path as the last-master and any-master buttons.
        mMaster = master;
        getTechnicalServicingTimeVariants(master);
    }


    @Override
    public void onRepeatClicked() {
        // A retry from the network stub repeats only the masters request.
        getListMasters();
    }

    public void saveScreenData(String carUid,
                               String serviceCenterUid,
                               Maintenance maintenanceNumber,
                               MaintenanceType maintenanceType,
                               String standardOperations,
                               String standardWork,
                               GetTechnicalServicingTimeVariantsResponse technicalServicingTimeVariantsResponse) {
        mCarUid = carUid;
        mServiceCenterUid = serviceCenterUid;
        mMaintenanceNumber = maintenanceNumber;
        mMaintenanceType = maintenanceType;
        mStandardOperations = standardOperations;
        mStandardWork = standardWork;
        mFirstTechnicalServicingTimeVariantsResponse = technicalServicingTimeVariantsResponse;
    }
}
