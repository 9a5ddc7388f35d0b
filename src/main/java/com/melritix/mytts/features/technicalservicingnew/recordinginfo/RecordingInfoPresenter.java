/*
 * Shows a summary of a technical servicing booking held in a UserTechServiceCart and then submits
 * it as an order. The cart must be stored with saveUserTechServiceCart first, because
 * dispatchCreate, makeTechServiceRecording and getChosenCar all read it. dispatchCreate, which
 * onRepeatClicked reruns, turns the cart into priced rows and a total for showRecordingData.
 * makeTechServiceRecording first builds two request strings in shared fields: a free-text comment
 * and a JSON description of the chosen works. It then sends the order through the maintenance
 * repository and, on success, hands the cart to openResultScreen.
 */
package com.melritix.mytts.features.technicalservicingnew.recordinginfo;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.melritix.mytts.R;
import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.features.technicalservicingnew.masterchooser.MasterChooserPresenter;
import com.melritix.mytts.models.Car;
import com.melritix.mytts.models.Maintenance;
import com.melritix.mytts.models.TechServiceWorkWithCost;
import com.melritix.mytts.models.api.response.GetStandardWorksResponse;
import com.melritix.mytts.models.techservice.TireFitting;
import com.melritix.mytts.models.techservice.TireTransfer;
import com.melritix.mytts.models.techservice.UserTechServiceCart;
import com.melritix.mytts.models.workspecifications.WorkSpecificationsResponse;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorClickListener;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;
import com.melritix.mytts.utils.rx.RxDecor;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecordingInfoPresenter implements NetworkConnectionErrorClickListener {

    private RecordingInfoView mView;
    private final LifecycleHandler mLifecycleHandler;
    private ErrorView mErrorView;
    private NetworkConnectionErrorView mNetworkConnectionErrorView;
    /**
     * Null until saveUserTechServiceCart runs; dispatchCreate skips its work while it is null.
     */
    private UserTechServiceCart mUserTechServiceCart;
    /**
     * Rebuilt on each recording attempt: an empty string when no work could be serialized,
     * otherwise a pretty-printed JSON object keyed by wheel position.
     */
    private String mStandardWorkForRequest;
    /**
     * Also rebuilt on each attempt from the user's comment plus the names of works that are sent
     * as text instead of JSON.
     */
    private String mCommentForRequest;
    private HashMap<String, String> mAdditionalOptionsWithPrice;

    public RecordingInfoPresenter(final RecordingInfoView view,
                                  final LifecycleHandler lifecycleHandler,
                                  final ErrorView errorView,
                                  final NetworkConnectionErrorView networkConnectionErrorView) {
        mView = view;
        mLifecycleHandler = lifecycleHandler;
        mErrorView = errorView;
        mNetworkConnectionErrorView = networkConnectionErrorView;
    }

    @Override
    public void onRepeatClicked() {
        // Retrying after a network error only rebuilds the summary; it does not resend an order.
        dispatchCreate();
    }

    public void dispatchCreate() {
        // Without a saved cart nothing is shown, so the view stays as it was.
        if (mUserTechServiceCart != null)
            setWorksWithPrices();
    }

    public void makeTechServiceRecording() {
        // prepareArgumentsForRequest reads the cart directly, so saveUserTechServiceCart must have
        // been called before this method.
        prepareArgumentsForRequest();
        if (mUserTechServiceCart != null) {
            // When no master is chosen, or the chosen one has no id, null is sent as the master
            // uid.
            final String uidMaster = (mUserTechServiceCart.getChosenMaster() != null && mUserTechServiceCart.getChosenMaster().getUidMaster() != null) ? mUserTechServiceCart.getChosenMaster().getUidMaster() : null;
            final Maintenance maintenance = mUserTechServiceCart.getChosenMaintenance() != null ? mUserTechServiceCart.getChosenMaintenance() : null;
            // A service center picked in the flow is used; otherwise the order goes to the chosen
            // car's own service center. The two calls differ only in that argument.
            if (mUserTechServiceCart.getChosenServiceCenter() != null) {
                RepositoryProvider.provideMaintenanceRepository()
                        .createTechnicalServicingOrderRequest(
                                mUserTechServiceCart.getChosenUserCar().getId(),
                                mUserTechServiceCart.getChosenServiceCenter().getUid(),
                                maintenance,
                                mUserTechServiceCart.getChosenMaintenanceType(),
                                mCommentForRequest,
                                mStandardWorkForRequest,
                                mUserTechServiceCart.getTechServiceTime().getFromDate(),
                                uidMaster)
                        .compose(RxDecor.loading(mView))
                        .subscribe(response -> {
                            // When a response arrives but reports failure, a fixed error message
                            // is shown. Stream errors go to the errorWithReturnOption handler
                            // instead.
                            if (response.getResult().isSuccess()) {
                                mView.openResultScreen(mUserTechServiceCart);
                            } else {
                                mErrorView.showErrorMessage(R.string.technical_servicing_recording_result_success_time_error);
                            }
                        }, RxDecor.errorWithReturnOption(mErrorView));
            } else {
                // In this branch the chosen car must carry a service center, because its uid is
                // read without a check.
                RepositoryProvider.provideMaintenanceRepository()
                        .createTechnicalServicingOrderRequest(
                                mUserTechServiceCart.getChosenUserCar().getId(),
                                mUserTechServiceCart.getChosenUserCar().getServiceCenter().getUid(),
                                maintenance,
                                mUserTechServiceCart.getChosenMaintenanceType(),
                                mCommentForRequest,
                                mStandardWorkForRequest,
                                mUserTechServiceCart.getTechServiceTime().getFromDate(),
                                uidMaster
                        )
                        .compose(RxDecor.loading(mView))
                        .subscribe(response -> {
                            if (response.getResult().isSuccess()) {
                                mView.openResultScreen(mUserTechServiceCart);
                            } else {
                                mErrorView.showErrorMessage(R.string.technical_servicing_recording_result_success_time_error);
                            }
                        }, RxDecor.errorWithReturnOption(mErrorView));
            }
        }
    }


    private void prepareArgumentsForRequest() {
        // Both fields are reset first, so a second attempt does not carry text over from the
        // previous one.
        mStandardWorkForRequest = "";
        mCommentForRequest = mUserTechServiceCart.getUserComment() != null ? mUserTechServiceCart.getUserComment() : "";
        // Service type 1 sends one tire work, and transfer is checked before fitting, so only
        // transfer is used when both are set. A work without a specification goes into the comment
        // by name only. For example, comment "Hi" and transfer "X" give "Hi\nX"; with no user
        // comment the result starts with a newline.
        if (mUserTechServiceCart.getServiceType() == 1) {
            if (mUserTechServiceCart.getChosenTireTransferWork() != null) {
                if (mUserTechServiceCart.getChosenTireTransferWork().getWorkSpecificationResponse() != null) {
                    setStandardWorksForRequest(mUserTechServiceCart.getChosenTireTransferWork(),
                            null,
                            null);
                } else {
                    mCommentForRequest += "\n" + mUserTechServiceCart.getChosenTireTransferWork().getName();
                }
            } else if (mUserTechServiceCart.getChosenTireFittingWork() != null) {
                if (mUserTechServiceCart.getChosenTireFittingWork().getWorkSpecificationResponse() != null) {
                    setStandardWorksForRequest(null,
                            mUserTechServiceCart.getChosenTireFittingWork(),
                            null);
                } else {
                    mCommentForRequest += "\n" + mUserTechServiceCart.getChosenTireFittingWork().getName();
                }
            }
        } else if (mUserTechServiceCart.getServiceType() == 2) {
            setStandardWorksForRequest(null,
                    null,
                    mUserTechServiceCart.getChosenStandardWorks());
        }
    }

    /**
     * Only the first non-null argument is used, in the order transfer, fitting, standard works.
     * Each work with a chosen position becomes JSON keyed "A" plus that position, e.g. position 2
     * gives {"A2": {...}}; several standard works share one object, e.g. {"A2": {...}, "A5": {...}}.
     * Works that can't be serialized fall back to their name in the comment.
     */
    private void setStandardWorksForRequest(final TireTransfer transfer,
                                            final TireFitting fitting,
                                            final List<GetStandardWorksResponse> standardWorks) {
        if (transfer != null) {
            // A null or -1 position means no wheel was chosen, so the work falls back to its name
            // in the comment even when a specification exists.
            if (transfer.getWorkSpecificationResponse() != null && transfer.getChosenWorkPosition() != null && transfer.getChosenWorkPosition() != -1) {
                final int wheelIndex = transfer.getChosenWorkPosition();
                final Map<String, WorkSpecificationsResponse> mapWithWheel = new HashMap<>();
                mapWithWheel.put("A" + wheelIndex, transfer.getWorkSpecificationResponse());
                // valueToTree first turns the map into a tree; the pretty printer then writes it,
                // so the string contains line breaks and indentation.
                ObjectMapper objectMapper = new ObjectMapper();
                JsonNode jsonNode = objectMapper.valueToTree(mapWithWheel);
                try {
                    mStandardWorkForRequest = objectMapper.writerWithDefaultPrettyPrinter().writeValueAsString(jsonNode);
                } catch (JsonProcessingException e) {
                    // On failure the name takes the place of the JSON, so the work still reaches
                    // the order as text.
                    e.printStackTrace();
                    mCommentForRequest += "\n" + transfer.getName();
                    mStandardWorkForRequest = "";
                }
            } else {
                mCommentForRequest += "\n" + transfer.getName();
                mStandardWorkForRequest = "";
            }
        } else if (fitting != null) {
            // Fitting follows the same rules as transfer above: it needs a specification and a
            // position other than null or -1.
            if (fitting.getWorkSpecificationResponse() != null && fitting.getChosenWorkPosition() != null && fitting.getChosenWorkPosition() != -1) {
                final int wheelIndex = fitting.getChosenWorkPosition();
                final Map<String, WorkSpecificationsResponse> mapWithWheel = new HashMap<>();
                mapWithWheel.put("A" + wheelIndex, fitting.getWorkSpecificationResponse());
                ObjectMapper objectMapper = new ObjectMapper();
                JsonNode jsonNode = objectMapper.valueToTree(mapWithWheel);
                try {
                    mStandardWorkForRequest = objectMapper.writerWithDefaultPrettyPrinter().writeValueAsString(jsonNode);
                } catch (JsonProcessingException e) {
                    e.printStackTrace();
                    mCommentForRequest += "\n" + fitting.getName();
                    mStandardWorkForRequest = "";
                }
            } else {
                mCommentForRequest += "\n" + fitting.getName();
                mStandardWorkForRequest = "";
            }
        } else if (standardWorks != null && !standardWorks.isEmpty()) {
            // The comment is rebuilt here from the user comment, replacing what
            // prepareArgumentsForRequest put in the field.
            StringBuilder builderComment = new StringBuilder();
            builderComment.append(mUserTechServiceCart.getUserComment() != null ? mUserTechServiceCart.getUserComment() : "");
            StringBuilder builderStandardWorks = new StringBuilder("");
            // One map holds all works, so a later work with the same position replaces an earlier
            // one under that key. For example, two works at position 3 leave only the later one in
            // the JSON.
            Map<String, WorkSpecificationsResponse> mapWithWheel = new HashMap<>();
            // Example: user comment "Hi", work "Oil" with a valid type and position 2, and work
            // "Wash" with no option give the comment "Hi\nWash" and JSON with the single key "A2".
            for (int i = 0; i < standardWorks.size(); i++) {
                // -1 in either field, or no position, means no choice was made, so the work is listed by name only.
                if (standardWorks.get(i).getAdditionalOptionsWithPrice() != null
                        && standardWorks.get(i).getAdditionalOptionsWithPrice().getChosenWorkType() != -1
                        && standardWorks.get(i).getAdditionalOptionsWithPrice().getChosenWorkPosition() != null
                        && standardWorks.get(i).getAdditionalOptionsWithPrice().getChosenWorkPosition() != -1) {
                    WorkSpecificationsResponse workResponse = null;
                    // If the chosen type matches none of the three constants, workResponse stays
                    // null, as it does when the option holds no work for that type; either way the
                    // work is listed by name.
                    switch (standardWorks.get(i).getAdditionalOptionsWithPrice().getChosenWorkType()) {
                        case MasterChooserPresenter.ADDITIONAL_OPTION_ECO_WORK:
                            workResponse = standardWorks.get(i).getAdditionalOptionsWithPrice().getEcoWork();
                            break;
                        case MasterChooserPresenter.ADDITIONAL_OPTION_STANDARD_WORK:
                            workResponse = standardWorks.get(i).getAdditionalOptionsWithPrice().getStandardWork();
                            break;
                        case MasterChooserPresenter.ADDITIONAL_OPTION_WORK_WITH_PRICE:
                            workResponse = standardWorks.get(i).getAdditionalOptionsWithPrice().getOnlyWork();
                            break;
                    }
                    if (workResponse == null) {
                        builderComment.append(!builderComment.toString().isEmpty() ? "\n" : "");
                        builderComment.append(standardWorks.get(i).getNameStandardWork());
                    } else {
                        int wheelIndex = standardWorks.get(i).getAdditionalOptionsWithPrice().getChosenWorkPosition();
                        mapWithWheel.put("A" + wheelIndex, workResponse);
                        // A new ObjectMapper serializes the whole map again each time a work is
                        // added.
                        ObjectMapper objectMapper = new ObjectMapper();
                        JsonNode jsonNode = objectMapper.valueToTree(mapWithWheel);
                        try {
                            // The map holds every work so far, so the object written replaces the
                            // previous one and the result stays one JSON document.
                            builderStandardWorks.replace(0, builderStandardWorks.length(), objectMapper.writerWithDefaultPrettyPrinter().writeValueAsString(jsonNode));
                        } catch (JsonProcessingException e) {
                            e.printStackTrace();
                            builderComment.append(standardWorks.get(i).getNameStandardWork());
                        }
                    }
                } else {
                    builderComment.append(!builderComment.toString().isEmpty() ? "\n" : "");
                    builderComment.append(standardWorks.get(i).getNameStandardWork());
                }
            }
            mCommentForRequest = builderComment.toString();
            mStandardWorkForRequest = builderStandardWorks.toString();
        } else {
            // Also reached when the standard works list is null or empty, so only the user comment
            // is sent.
            mCommentForRequest = mUserTechServiceCart.getUserComment() != null ? mUserTechServiceCart.getUserComment() : "";
            mStandardWorkForRequest = "";
        }
    }

    private void setWorksWithPrices() {
        // Rows appear in display order, and the user comment, if non-empty, comes first with an
        // empty cost.
        final List<TechServiceWorkWithCost> listWithWorksAndPrices = new ArrayList<>();
        // Filled and added only in the service type 1 branch.
        final TechServiceWorkWithCost workWithCost = new TechServiceWorkWithCost();
        // Running sum of the shown costs; it stays 0 when nothing is priced, which later becomes
        // an empty total.
        int totalCost = 0;
        if (mUserTechServiceCart.getUserComment() != null && !mUserTechServiceCart.getUserComment().isEmpty()) {
            listWithWorksAndPrices.add(new TechServiceWorkWithCost(mUserTechServiceCart.getUserComment(), ""));
        }

        // Service type 0 gets one maintenance row, but only when its total price is set and
        // non-zero; otherwise no row is added.
        if (mUserTechServiceCart.getServiceType() == 0
                && mUserTechServiceCart.getChosenMaintenance() != null
                && mUserTechServiceCart.getChosenMaintenanceType() != null
                && mUserTechServiceCart.getChosenMaintenanceType().getTotalPrice() != null
                && mUserTechServiceCart.getChosenMaintenanceType().getTotalPrice() != 0) {

            // Only the first element returned by parseDescriptionNew becomes the row text.
            final String maintenanceDescription = mUserTechServiceCart.getChosenMaintenance().parseDescriptionNew()[0];
            // Math.round on this float price returns an int, rounding half up, so 1499.5 gives
            // 1500. The same rounded value becomes the total.
            final String maintenancePrice = Integer.toString(Math.round(mUserTechServiceCart.getChosenMaintenanceType().getTotalPrice()));
            totalCost = Math.round(mUserTechServiceCart.getChosenMaintenanceType().getTotalPrice());
            listWithWorksAndPrices.add(new TechServiceWorkWithCost(maintenanceDescription, maintenancePrice));

        } else if ((mUserTechServiceCart.getServiceType() == 2)
                && mUserTechServiceCart.getChosenStandardWorks() != null
                && !mUserTechServiceCart.getChosenStandardWorks().isEmpty()) {
            // Every chosen work gets a row even without a price. A null option, or a type of null
            // or -1, leaves the cost unset; an unrecognized type sets it to an empty string.
            for (int i = 0; i < mUserTechServiceCart.getChosenStandardWorks().size(); i++) {
                TechServiceWorkWithCost workWithCostStandardWork = new TechServiceWorkWithCost();
                workWithCostStandardWork.setWorkName(mUserTechServiceCart.getChosenStandardWorks().get(i).getNameStandardWork());
                if (mUserTechServiceCart.getChosenStandardWorks().get(i).getAdditionalOptionsWithPrice() != null) {
                    if (mUserTechServiceCart.getChosenStandardWorks().get(i).getAdditionalOptionsWithPrice().getChosenWorkType() != null
                            && mUserTechServiceCart.getChosenStandardWorks().get(i).getAdditionalOptionsWithPrice().getChosenWorkType() != -1) {
                        if (mUserTechServiceCart.getChosenStandardWorks().get(i).getAdditionalOptionsWithPrice().getChosenWorkType() == MasterChooserPresenter.ADDITIONAL_OPTION_STANDARD_WORK) {
                            // The cost comes from the variant matching the chosen type and is
                            // added to the running total, so totals of 800 and 1200 give "2000".
                            workWithCostStandardWork.setWorkCost(Integer.toString(mUserTechServiceCart.getChosenStandardWorks().get(i).getAdditionalOptionsWithPrice().getStandardWork().getTotal()));
                            totalCost += mUserTechServiceCart.getChosenStandardWorks().get(i).getAdditionalOptionsWithPrice().getStandardWork().getTotal();
                        } else if (mUserTechServiceCart.getChosenStandardWorks().get(i).getAdditionalOptionsWithPrice().getChosenWorkType() == MasterChooserPresenter.ADDITIONAL_OPTION_ECO_WORK) {
                            workWithCostStandardWork.setWorkCost(Integer.toString(mUserTechServiceCart.getChosenStandardWorks().get(i).getAdditionalOptionsWithPrice().getEcoWork().getTotal()));
                            totalCost += mUserTechServiceCart.getChosenStandardWorks().get(i).getAdditionalOptionsWithPrice().getEcoWork().getTotal();
                        } else if (mUserTechServiceCart.getChosenStandardWorks().get(i).getAdditionalOptionsWithPrice().getChosenWorkType() == MasterChooserPresenter.ADDITIONAL_OPTION_WORK_WITH_PRICE) {
                            workWithCostStandardWork.setWorkCost(Integer.toString(mUserTechServiceCart.getChosenStandardWorks().get(i).getAdditionalOptionsWithPrice().getOnlyWork().getTotal()));
                            totalCost += mUserTechServiceCart.getChosenStandardWorks().get(i).getAdditionalOptionsWithPrice().getOnlyWork().getTotal();
                        } else {
                            workWithCostStandardWork.setWorkCost("");
                        }
                    }
                }
                listWithWorksAndPrices.add(workWithCostStandardWork);
            }

        } else if (mUserTechServiceCart.getServiceType() == 1) {
            // workWithCost is filled in here with the chosen tire work and added to the list as
            // its row.
            if (mUserTechServiceCart.getChosenTireFittingWork() != null) {
                // Fitting is checked before transfer here, so only fitting is shown when both are
                // set. A missing specification or a zero total leaves the cost empty and the total
                // at 0.
                workWithCost.setWorkName(mUserTechServiceCart.getChosenTireFittingWork().getName());
                if (mUserTechServiceCart.getChosenTireFittingWork().getWorkSpecificationResponse() != null
                        && mUserTechServiceCart.getChosenTireFittingWork().getWorkSpecificationResponse().getTotal() != 0) {
                    workWithCost.setWorkCost(Integer.toString(mUserTechServiceCart.getChosenTireFittingWork().getWorkSpecificationResponse().getTotal()));
                    totalCost = mUserTechServiceCart.getChosenTireFittingWork().getWorkSpecificationResponse().getTotal();
                } else {
                    workWithCost.setWorkCost("");
                }
                listWithWorksAndPrices.add(workWithCost);
            } else if (mUserTechServiceCart.getChosenTireTransferWork() != null) {
                // The transfer row follows the same rules: its cost and the total are set only for
                // a specification with a non-zero total.
                workWithCost.setWorkName(mUserTechServiceCart.getChosenTireTransferWork().getName());
                if (mUserTechServiceCart.getChosenTireTransferWork().getWorkSpecificationResponse() != null
                        && mUserTechServiceCart.getChosenTireTransferWork().getWorkSpecificationResponse().getTotal() != 0) {
                    workWithCost.setWorkCost(Integer.toString(mUserTechServiceCart.getChosenTireTransferWork().getWorkSpecificationResponse().getTotal()));
                    totalCost = mUserTechServiceCart.getChosenTireTransferWork().getWorkSpecificationResponse().getTotal();
                } else {
                    workWithCost.setWorkCost("");
                }
                listWithWorksAndPrices.add(workWithCost);
            }
        }
        final String totalCostString;

        // A total of 0, meaning no priced work, is passed as an empty string rather than "0".
        if (totalCost != 0) {
            totalCostString = Integer.toString(totalCost);
        } else {
            totalCostString = "";
        }

        // The view receives the cart itself, together with the rows and the total string.
        mView.showRecordingData(mUserTechServiceCart, listWithWorksAndPrices, totalCostString);
    }

    /**
     * Reads the cart without a check, so the cart must already be saved.
     */
    public Car getChosenCar() {
        return mUserTechServiceCart.getChosenUserCar();
    }

    /**
     * Only stores the reference; nothing is shown until dispatchCreate runs.
     */
    public void saveUserTechServiceCart(UserTechServiceCart userTechServiceCart) {
        mUserTechServiceCart = userTechServiceCart;
    }
}
