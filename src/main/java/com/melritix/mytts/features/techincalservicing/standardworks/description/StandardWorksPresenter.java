/*
 * Loads the price options for one maintenance work and turns the user's taps into results for the
 * StandardWorksView. saveScreenData stores the work uid, car and list position and starts
 * getStandardWorks. That method requests the specifications with loading and lifecycle handling
 * and, on success, pushes the name, prices, the empty option and the button listeners to the view.
 * onRepeatClicked reruns the same request from the stored fields, so it depends on saveScreenData
 * having run first. Taps come back as onStandrardOperationClick, onEmptyOperationClick, callToMe
 * or continueChoosingWorks.
 */
package com.melritix.mytts.features.techincalservicing.standardworks.description;

import com.melritix.mytts.R;
import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.models.Car;
import com.melritix.mytts.models.api.response.BaseBody;
import com.melritix.mytts.models.api.response.GetWorkSpecificationResponse;
import com.melritix.mytts.models.workspecifications.WorkSpecificationsResponse;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorClickListener;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;
import com.melritix.mytts.utils.rx.RxDecor;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;

public class StandardWorksPresenter implements NetworkConnectionErrorClickListener {
    private final StandardWorksView mView;
    private final LifecycleHandler mLifecycleHandler;
    private final NetworkConnectionErrorView mConnectionErrorView;
    private final ErrorView mErrorView;

    /**
     * Car, uid and position are set by saveScreenData; the name is set by getStandardWorks so that
     * a retry can reuse it.
     */
    private Car mCarInfo;
    private String mWorkUid;
    private int mSelectedItemPosition;
    private String mStandardWorksName;

    public StandardWorksPresenter(StandardWorksView view,
                                  ErrorView errorView,
                                  LifecycleHandler lifecycleHandler,
                                  NetworkConnectionErrorView connectionErrorView) {
        mView = view;
        mLifecycleHandler = lifecycleHandler;
        mConnectionErrorView = connectionErrorView;
        mErrorView = errorView;
    }

    @Override
    public void onRepeatClicked() {
        // The stub is hidden before the request so the content is visible again while it runs.
        mConnectionErrorView.hideNetworkErrorStub();
        getStandardWorks(mStandardWorksName);
    }

    public void onStandrardOperationClick(GetWorkSpecificationResponse response,
                                          WorkSpecificationsResponse workSpecificationsResponse) {
        mView.saveStandardOperations(mSelectedItemPosition,
                response,
                workSpecificationsResponse);
    }

    public void onEmptyOperationClick() {
        mView.showAlertDialog();
    }

    public void continueChoosingWorks() {
        mView.saveStandardOperations(mSelectedItemPosition);
    }

    /**
     * Uses the car passed by the view, not mCarInfo, and takes the service-centre uid from it;
     * this request runs without the lifecycle handler.
     */
    public void callToMe(Car carInfo) {
        RepositoryProvider.provideMaintenanceRepository()
                .callFeedbackTo(carInfo.getServiceCenter().getUid())
                .compose(RxDecor.loading(mView))
                .subscribe(
                        (BaseBody body) -> mView.showCallBackMessage(R.string.call_call_back_dialog_content),
                        RxDecor.error(mErrorView)
                );
        // Runs right after subscribing, without waiting for the call back request, so the screen
        // returns the work name and finishes while that request is in flight.
        continueChoosingWorks();
    }

    public void saveScreenData(String workUid, String standardWorksName, Car carInfo, int selectedPosition) {
        mWorkUid = workUid;
        mCarInfo = carInfo;
        mSelectedItemPosition = selectedPosition;
        getStandardWorks(standardWorksName);
    }

    private void getStandardWorks(String standardWorksName) {
        // Stored before the request so onRepeatClicked can rerun it.
        mStandardWorksName = standardWorksName;
        // The request needs the car id, the work uid and the car's service-centre uid. Loading
        // shows the view's indicator, and the lifecycle handler ties the request to the
        // R.id.standard_works loader id.
        RepositoryProvider.provideMaintenanceRepository()
                .getWorkSpecification(
                        mCarInfo.getId(),
                        mWorkUid,
                        mCarInfo.getServiceCenter().getUid()
                )
                .compose(RxDecor.loading(mView))
                .compose(mLifecycleHandler.reload(R.id.standard_works))
                .subscribe(
                        (GetWorkSpecificationResponse result) -> {
                            // The name is shown only once a response arrives, and again on every
                            // successful load.
                            mView.setStandardOperationsName(standardWorksName);
                            // isEmpty and size() != 0 test the same thing. A non-empty list shows
                            // its first element's total, so a total of 2500 becomes "2500";
                            // otherwise null leaves the standard button as it was.
                            if (result.getStandardSpecification() != null
                                    && !result.getStandardSpecification().isEmpty()
                                    && result.getStandardSpecification().size() != 0) {
                                mView.setStandardWorkPrice(
                                        Integer.toString(result
                                                .getStandardSpecification()
                                                .get(0)
                                                .getTotal())
                                );
                            } else mView.setStandardWorkPrice(null);
                            if (result.getEconomSpecification() != null
                                    && !result.getEconomSpecification().isEmpty()
                                    && result.getEconomSpecification().size() != 0) {
                                mView.setEconomWorkPrice(
                                        Integer.toString(result
                                                .getEconomSpecification()
                                                .get(0)
                                                .getTotal())
                                );
                            } else {
                                // The econom list follows the same rule; the without-details price
                                // that comes next, unlike these two, is never passed as null.
                                mView.setEconomWorkPrice(null);
                            }
                            // The price without details is shown only when neither standard nor econom offers exist
                            if ((result.getStandardSpecification() == null
                                    || result.getStandardSpecification().isEmpty()
                                    || result.getStandardSpecification().size() == 0)
                                    && (result.getEconomSpecification() == null
                                    || result.getEconomSpecification().isEmpty()
                                    || result.getEconomSpecification().size() == 0)
                                    && result.getWorkSpecification() != null
                                    && !result.getWorkSpecification().isEmpty()
                                    && result.getWorkSpecification().size() != 0)
                                mView.setWorkWithoutDetailsPrice(
                                        Integer.toString(result
                                                .getWorkSpecification()
                                                .get(0)
                                                .getTotal())
                                );
                            // As in the checks above, a null list counts as empty here.
                            if ((result.getEconomSpecification() == null || result.getEconomSpecification().isEmpty())
                                    && (result.getStandardSpecification() == null || result.getStandardSpecification().isEmpty())
                                    && (result.getWorkSpecification() == null || result.getWorkSpecification().isEmpty())) {
                                // The empty option appears only when all three lists are null or
                                // empty. For example, standard [], econom null and work [] show
                                // just this button, and no price button is revealed here.
                                mView.setEmptyWork();
                            }
                            // Listeners are attached after the prices on every successful load, so
                            // a retry replaces those set by an earlier load.
                            mView.onStandardOperationClick(result);
                        },
                        RxDecor.error(mErrorView)
                );
    }
}
