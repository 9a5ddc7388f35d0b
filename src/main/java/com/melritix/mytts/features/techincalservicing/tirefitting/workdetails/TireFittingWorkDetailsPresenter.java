/*
 * Loads the work specifications for the car, work uid and service center, and chooses which price
 * the screen shows. It then turns a confirmed choice into a JSON request argument keyed by
 * position. saveScreenData must precede dispatchCreate, because the load dereferences mCarInfo and
 * its service center. The other user actions are requesting a call back and continuing without a
 * price, which passes the works name on as the comment.
 */
package com.melritix.mytts.features.techincalservicing.tirefitting.workdetails;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.melritix.mytts.R;
import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.models.Car;
import com.melritix.mytts.models.workspecifications.WorkSpecificationsResponse;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorClickListener;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;
import com.melritix.mytts.utils.rx.RxDecor;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;

import java.util.HashMap;

public class TireFittingWorkDetailsPresenter implements NetworkConnectionErrorClickListener {
    private final LifecycleHandler mLifecycleHandler;
    /**
     * Stays empty until a confirm serializes successfully. If serialization fails, the previous
     * value is passed on.
     */
    private String mStandardWorkRequestArg = "";
    private String mStandardWorksName;
    private String mWorkUid;
    private WorkSpecificationsResponse mChosenStandardWork;
    private final ErrorView mErrorView;
    private final NetworkConnectionErrorView mConnectionErrorView;
    private TireFittingWorkDetailsView mView;
    private Car mCarInfo;
    private int mChosenPosition;

    public TireFittingWorkDetailsPresenter(TireFittingWorkDetailsView view, LifecycleHandler lifecycleHandler,
                                           ErrorView errorView, NetworkConnectionErrorView connectionErrorView) {
        mView = view;
        mLifecycleHandler = lifecycleHandler;
        mErrorView = errorView;
        mConnectionErrorView = connectionErrorView;
    }

    /**
     * Retry does nothing on this screen.
     */
    @Override
    public void onRepeatClicked() {

    }

    public void dispatchCreate() {
        getStandardWorks();
    }

    private void getStandardWorks() {
        RepositoryProvider.provideMaintenanceRepository()
                .getWorkSpecification(mCarInfo.getId(), mWorkUid, mCarInfo.getServiceCenter().getUid())
                .compose(RxDecor.loading(mView))
                .compose(mLifecycleHandler.reload(R.id.standard_works))
                .subscribe(standardOperationsNamesResponse -> {
                    mView.setStandardOperationsName(mStandardWorksName);
                    // Standard specification is applied first.
                    if (standardOperationsNamesResponse.getStandardSpecification() != null && !standardOperationsNamesResponse.getStandardSpecification().isEmpty() && standardOperationsNamesResponse.getStandardSpecification().size() != 0) {
                        mView.setStandardWork(Integer.toString(standardOperationsNamesResponse.getStandardSpecification().get(0).getTotal()));
                        mView.setStandardOperationClickListener(standardOperationsNamesResponse.getStandardSpecification().get(0));
                    }
                    // Econom is checked after standard. When both exist, econom's price and click
                    // target overwrite the standard ones.
                    if (standardOperationsNamesResponse.getEconomSpecification() != null && !standardOperationsNamesResponse.getEconomSpecification().isEmpty() && standardOperationsNamesResponse.getEconomSpecification().size() != 0) {
                        mView.setEconomWork(Integer.toString(standardOperationsNamesResponse.getEconomSpecification().get(0).getTotal()));
                        mView.setStandardOperationClickListener(standardOperationsNamesResponse.getEconomSpecification().get(0));
                    }
                    // The plain work list is used only when both standard and econom are null or
                    // empty.
                    if ((standardOperationsNamesResponse.getStandardSpecification() == null || standardOperationsNamesResponse.getStandardSpecification().isEmpty() || standardOperationsNamesResponse.getStandardSpecification().size() == 0)
                            && (standardOperationsNamesResponse.getEconomSpecification() == null || standardOperationsNamesResponse.getEconomSpecification().isEmpty() || standardOperationsNamesResponse.getEconomSpecification().size() == 0)
                            && standardOperationsNamesResponse.getWorkSpecification() != null && !standardOperationsNamesResponse.getWorkSpecification().isEmpty() && standardOperationsNamesResponse.getWorkSpecification().size() != 0){
                        mView.setWorkWithoutDetails(Integer.toString(standardOperationsNamesResponse.getWorkSpecification().get(0).getTotal()));
                        mView.setStandardOperationClickListener(standardOperationsNamesResponse.getWorkSpecification().get(0));
                    }
                    // The no-price layout is used only when all three lists are null or empty.
                    if ((standardOperationsNamesResponse.getEconomSpecification() == null || standardOperationsNamesResponse.getEconomSpecification().isEmpty())
                            && (standardOperationsNamesResponse.getStandardSpecification() == null || standardOperationsNamesResponse.getStandardSpecification().isEmpty())
                            && (standardOperationsNamesResponse.getWorkSpecification() == null || standardOperationsNamesResponse.getWorkSpecification().isEmpty())) {
                        mView.setEmptyWork();
                    }
                }, RxDecor.error(mErrorView));
    }

    /**
     * Requests a call back from the car's service center. The screen navigates back right after
     * subscribing, without waiting. The toast shows only if the response arrives later, and this
     * request is not tied to mLifecycleHandler.
     */
    public void callToMe() {
        RepositoryProvider.provideMaintenanceRepository()
                .callFeedbackTo(mCarInfo.getServiceCenter().getUid())
                .compose(RxDecor.loading(mView))
                .subscribe(baseBodyResponse -> {
                    mView.showCallBackMessage(R.string.call_call_back_dialog_content);
                }, RxDecor.error(mErrorView));
        mView.returnToPreviousScreen();
    }

    public void onStandardWorkConfirm(WorkSpecificationsResponse chosenStandardWork) {
        mChosenStandardWork = chosenStandardWork;
        HashMap<String, WorkSpecificationsResponse> standardWorkRequestArgMap = new HashMap<>();
        // With position 2 the result is a one-entry map, "A2" mapped to the specification,
        // serialized via a JSON tree into pretty-printed text.
        String specificationKey = "A" + mChosenPosition;
        standardWorkRequestArgMap.put(specificationKey, mChosenStandardWork);
        ObjectMapper objectMapper = new ObjectMapper();
        JsonNode json = objectMapper.valueToTree(standardWorkRequestArgMap);

        try {
            mStandardWorkRequestArg = objectMapper.writerWithDefaultPrettyPrinter().writeValueAsString(json);
        } catch (JsonProcessingException e) {
            // On failure the trace is printed and the stale or empty argument is still forwarded
            // below.
            e.printStackTrace();
        }
        mView.onStandardWorkConfirm(mStandardWorkRequestArg, mChosenStandardWork);
    }

    public void onEmptyOperationClick() {
        // The works name is forwarded as the comment for the storage chooser screen.
        mView.onEmptyOperationClick(mStandardWorksName);
    }

    /**
     * Only stores values; nothing is loaded until dispatchCreate.
     */
    public void saveScreenData(String workUid, String standardWorksName, Car carInfo, int chosenPosition) {
        mWorkUid = workUid;
        mStandardWorksName = standardWorksName;
        mCarInfo = carInfo;
        mChosenPosition = chosenPosition;
    }
}
