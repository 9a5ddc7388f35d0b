/*
 * Runs the time-slot step of a service booking. From a shared cart it builds a comment string and
 * a JSON string of work specifications, then asks the maintenance repository for the dates with
 * free slots in a month and for the slots on a chosen day, and passes the results to the view.
 * saveUserTechServiceCart must be called before dispatchCreate, which resets state, builds the two
 * request fields and loads the current month. Month navigation shifts the selected-month field,
 * which both the request and the response handler read. Picking a slot stores it in the cart, and
 * continuing requires that slot.
 */
package com.melritix.mytts.features.technicalservicingnew.timechooser;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.melritix.mytts.api.exceptions.ApiErrorException;
import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.features.technicalservicingnew.masterchooser.MasterChooserPresenter;
import com.melritix.mytts.models.Car;
import com.melritix.mytts.models.Master;
import com.melritix.mytts.models.api.TechnicalServicingTime;
import com.melritix.mytts.models.api.response.GetStandardWorksResponse;
import com.melritix.mytts.models.api.response.GetVariantsForMonthResponse;
import com.melritix.mytts.models.techservice.TireFitting;
import com.melritix.mytts.models.techservice.TireTransfer;
import com.melritix.mytts.models.techservice.UserTechServiceCart;
import com.melritix.mytts.models.workspecifications.WorkSpecificationsResponse;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.utils.DateTimeUtils;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorClickListener;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;
import com.melritix.mytts.utils.rx.RxDecor;
import com.melritix.mytts.utils.rx.loader.LifecycleHandler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class TimeChooserPresenter implements NetworkConnectionErrorClickListener {

    /**
     * Selector codes for getVariantsForMonth: previous moves the selected month back one, next
     * moves it forward one, and current resets it to today.
     */
    private static final int PREVIOUS_MONTH_VARIANTS = 0;
    private static final int CURRENT_MONTH_VARIANTS = 1;
    private static final int NEXT_MONTH_VARIANTS = 2;
    private TimeChooserView mView;
    private LifecycleHandler mLifecycleHandler;
    private ErrorView mErrorView;
    private NetworkConnectionErrorView mNetworkConnectionErrorView;
    /**
     * The cart is shared with the rest of the booking flow and must be set through
     * saveUserTechServiceCart before dispatchCreate or any request, because every method here
     * reads it without a null check.
     */
    private UserTechServiceCart mUserTechServiceCart;
    /**
     * Any day inside the month being shown; only its month matters for navigation. Every create
     * resets it to now, and so does an empty month response.
     */
    private Date mSelectedMonth;
    /**
     * Free-text comment sent with both the month and the day requests: the user's own comment plus
     * the names of works that could not be sent as specifications.
     */
    private String mCommentForRequest;
    /**
     * Pretty-printed JSON object of work specifications keyed "A" plus position, or empty when
     * there are none; it is sent next to the comment.
     */
    private String mStandardWorkForRequest;

    public TimeChooserPresenter(TimeChooserView timeChooserView, LifecycleHandler lifecycleHandler,
                                ErrorView errorView, NetworkConnectionErrorView networkConnectionErrorView) {
        mView = timeChooserView;
        mLifecycleHandler = lifecycleHandler;
        mErrorView = errorView;
        mNetworkConnectionErrorView = networkConnectionErrorView;
    }

    @Override
    public void onRepeatClicked() {
        // Retrying after a network error reruns the whole create path, so the request fields are
        // rebuilt and the current month is fetched again.
        dispatchCreate();
    }

    public void dispatchCreate() {
        if (mSelectedMonth == null) {
            mSelectedMonth = new Date();
        }

        // The month and day requests pass the chosen master, so a blank Master is stored when none
        // was picked.
        if (mUserTechServiceCart.getChosenMaster() == null) {
            mUserTechServiceCart.setChosenMaster(new Master());
        }

        // Clearing the calendar first means no dates from an earlier load stay marked while the
        // new month request runs.
        mView.initiateCalendar(new ArrayList<Date>());
        // The fields must be built before the request, because getVariantsForMonth reads both of
        // them.
        prepareArgumentsForRequest();
        getVariantsForMonth(CURRENT_MONTH_VARIANTS);
    }

    /**
     * Rebuilds the two request fields from the cart. Service type 1 handles a single tire work,
     * and a transfer work takes priority over a fitting work. Type 2 passes the standard works
     * list, and any other type leaves only the user comment. A tire work without a specification
     * only adds its name on a new line: comment "call me" and work "Winter set" give "call
     * me\nWinter set".
     */
    private void prepareArgumentsForRequest() {
        // Reset so that JSON from an earlier call is not sent when no branch fills it.
        mStandardWorkForRequest = "";
        mCommentForRequest = mUserTechServiceCart.getUserComment() != null ? mUserTechServiceCart.getUserComment() : "";

        if (mUserTechServiceCart.getServiceType() == 1) {
            // шиномонтажная работа выбрана
            if (mUserTechServiceCart.getChosenTireTransferWork() != null) {
                // выбрана сезонная переобувка
                if (mUserTechServiceCart.getChosenTireTransferWork().getWorkSpecificationResponse() != null) {
                    // работа преобразована в стандартную
                    setStandardWorksForRequest(mUserTechServiceCart.getChosenTireTransferWork(), null, null);
                } else {
                    mCommentForRequest = mCommentForRequest + "\n" + mUserTechServiceCart.getChosenTireTransferWork().getName();
                }
            } else if (mUserTechServiceCart.getChosenTireFittingWork() != null) {
                // выбран шиномонтаж
                if (mUserTechServiceCart.getChosenTireFittingWork().getWorkSpecificationResponse() != null) {
                    // работа преобразована в стандартную
                    setStandardWorksForRequest(null, mUserTechServiceCart.getChosenTireFittingWork(), null);
                } else {
                    mCommentForRequest = mCommentForRequest + "\n" + mUserTechServiceCart.getChosenTireFittingWork().getName();
                }
            }
        } else if (mUserTechServiceCart.getServiceType() == 2) {
            // работа сто выбрана
            setStandardWorksForRequest(null, null, mUserTechServiceCart.getChosenStandardWorks());
        }

    }

    /**
     * Exactly one argument is expected to be non-null, and the first non-null one wins. A work
     * with a specification and a chosen position other than -1 is serialized as pretty-printed
     * JSON keyed "A" plus the position. For example, position 3 gives the key "A3"; several standard
     * works share one object. Otherwise the work's name is added to the comment.
     */
    private void setStandardWorksForRequest(TireTransfer chosenTireTransferWork, TireFitting chosenTireFittingWork,
                                            List<GetStandardWorksResponse> chosenStandardWorks) {
        if (chosenTireTransferWork != null) {
            // A null position or -1 means no position was chosen, and then the work is only named
            // in the comment.
            if (chosenTireTransferWork.getWorkSpecificationResponse() != null &&
                    chosenTireTransferWork.getChosenWorkPosition() != null &&
                    chosenTireTransferWork.getChosenWorkPosition() != -1) {
                int workPositionToSend = chosenTireTransferWork.getChosenWorkPosition();
                Map<String, WorkSpecificationsResponse> hashMap = new HashMap<>();
                hashMap.put("A" + workPositionToSend, chosenTireTransferWork.getWorkSpecificationResponse());
                ObjectMapper conevrter = new ObjectMapper();
                JsonNode node = conevrter.valueToTree(hashMap);
                try {
                    mStandardWorkForRequest = conevrter.writerWithDefaultPrettyPrinter().writeValueAsString(node);
                } catch (JsonProcessingException e) {
                    // If the write fails, the work is named in the comment instead and no JSON is
                    // sent.
                    e.printStackTrace();
                    mCommentForRequest = mCommentForRequest + "\n" + chosenTireTransferWork.getName();
                    mStandardWorkForRequest = "";
                }
            } else {
                mCommentForRequest = mCommentForRequest + "\n" + chosenTireTransferWork.getName();
                mStandardWorkForRequest = "";
            }
        } else if (chosenTireFittingWork != null) {
            if (chosenTireFittingWork.getWorkSpecificationResponse() != null &&
                    chosenTireFittingWork.getChosenWorkPosition() != null &&
                    chosenTireFittingWork.getChosenWorkPosition() != -1) {
                int workPositionToSend = chosenTireFittingWork.getChosenWorkPosition();
                Map<String, WorkSpecificationsResponse> hashMap = new HashMap<>();
                hashMap.put("A" + workPositionToSend, chosenTireFittingWork.getWorkSpecificationResponse());
                ObjectMapper conevrter = new ObjectMapper();
                JsonNode node = conevrter.valueToTree(hashMap);
                try {
                    mStandardWorkForRequest = conevrter.writerWithDefaultPrettyPrinter().writeValueAsString(node);
                } catch (JsonProcessingException e) {
                    e.printStackTrace();
                    mCommentForRequest = mCommentForRequest + "\n" + chosenTireFittingWork.getName();
                    mStandardWorkForRequest = "";
                }
            } else {
                mCommentForRequest = mCommentForRequest + "\n" + chosenTireFittingWork.getName();
                mStandardWorkForRequest = "";
            }
        } else if (chosenStandardWorks != null && !chosenStandardWorks.isEmpty()) {
            // The comment is rebuilt from the user's own comment, which drops any text
            // prepareArgumentsForRequest set, and each named work goes on its own line.
            StringBuilder userCommentBuilder = new StringBuilder();
            userCommentBuilder.append(mUserTechServiceCart.getUserComment() != null ? mUserTechServiceCart.getUserComment() : "");
            StringBuilder standardWorkBuilder =new StringBuilder("");
            // Collects every work that has a specification; a repeated position overwrites the
            // earlier entry, so the later work wins.
            Map<String, WorkSpecificationsResponse> hashMap = new HashMap<>();
            for (int i = 0; i < chosenStandardWorks.size(); i++) {
                // Works with no chosen type or no chosen position are only named in the comment.
                if (chosenStandardWorks.get(i).getAdditionalOptionsWithPrice().getChosenWorkType() != -1
                        && chosenStandardWorks.get(i).getAdditionalOptionsWithPrice().getChosenWorkPosition() != -1) {
                    // The chosen type selects which of the three prepared specifications is sent;
                    // an unknown type leaves it null, and the work is then named instead.
                    WorkSpecificationsResponse specificationsResponse = null;
                    switch (chosenStandardWorks.get(i).getAdditionalOptionsWithPrice().getChosenWorkType()) {
                        case MasterChooserPresenter.ADDITIONAL_OPTION_ECO_WORK:
                            specificationsResponse = chosenStandardWorks.get(i).getAdditionalOptionsWithPrice().getEcoWork();
                            break;
                        case MasterChooserPresenter.ADDITIONAL_OPTION_STANDARD_WORK:
                            specificationsResponse = chosenStandardWorks.get(i).getAdditionalOptionsWithPrice().getStandardWork();
                            break;
                        case MasterChooserPresenter.ADDITIONAL_OPTION_WORK_WITH_PRICE:
                            specificationsResponse = chosenStandardWorks.get(i).getAdditionalOptionsWithPrice().getOnlyWork();
                            break;
                    }
                    if (specificationsResponse == null) {
                        if (!userCommentBuilder.toString().isEmpty()) {
                            userCommentBuilder.append("\n");
                        }
                        userCommentBuilder.append(chosenStandardWorks.get(i).getNameStandardWork());
                    } else {
                        int workPositionToSend = chosenStandardWorks.get(i).getAdditionalOptionsWithPrice().getChosenWorkPosition();
                        hashMap.put("A" + workPositionToSend, specificationsResponse);
                        ObjectMapper conevrter = new ObjectMapper();
                        JsonNode node = conevrter.valueToTree(hashMap);
                        try {
                            // The map holds every work so far, so the object written replaces the
                            // previous one. For two works the result is one JSON value,
                            // {"A0": {...}, "A1": {...}}.
                            standardWorkBuilder.replace(0, standardWorkBuilder.length(), conevrter.writerWithDefaultPrettyPrinter().writeValueAsString(node));
                        } catch (JsonProcessingException e) {
                            e.printStackTrace();
                            userCommentBuilder.append(chosenStandardWorks.get(i).getNameStandardWork());
                        }
                    }
                } else {
                    if (!userCommentBuilder.toString().isEmpty()) {
                        userCommentBuilder.append("\n");
                    }
                    userCommentBuilder.append(chosenStandardWorks.get(i).getNameStandardWork());
                }

            }
            // Replaces the comment set earlier, so the user's comment appears once, at the start.
            mCommentForRequest = userCommentBuilder.toString();
            mStandardWorkForRequest = standardWorkBuilder.toString();
        } else {
            // No work to send, so the comment is just the user's comment.
            mCommentForRequest = mUserTechServiceCart.getUserComment() != null ? mUserTechServiceCart.getUserComment() : "";
            mStandardWorkForRequest = "";
        }
    }


    public void onContinueClick() {
        // The time is stored in the cart only by setTimeVariantSelection, so continuing is blocked
        // until a slot has been picked.
        if (mUserTechServiceCart.getTechServiceTime() != null) {
            mView.openRecordingInfoFragment(mUserTechServiceCart);
        } else {
            mView.showMissingTimeMessage();
        }
    }

    public void onNextMonthClick() {
        getVariantsForMonth(NEXT_MONTH_VARIANTS);
    }

    public void onPreviousMonthClick() {
        getVariantsForMonth(PREVIOUS_MONTH_VARIANTS);
    }

    /**
     * Always moves the selected month one month forward, whatever the list holds, then shows the
     * given dates for that month. Does nothing while no month is set.
     */
    public void changeMonth(List<Date> selectedVariantsPerMonth) {
        if (mSelectedMonth != null) {
            Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
            calendar.setTime(mSelectedMonth);
            calendar.add(Calendar.MONTH, 1);
            mSelectedMonth = calendar.getTime();
            mView.changeCalendarSelectedMonth(selectedVariantsPerMonth, mSelectedMonth);
        }
    }

    /**
     * Works out the month to request, then asks the repository for the dates with free slots in
     * it. Moving by a month keeps the day where possible: a selected day 31 moved into a 30-day
     * month lands on day 30, because Calendar.add clamps the day.
     */
    public void getVariantsForMonth(int monthVariant) {
        if (mSelectedMonth == null || monthVariant == CURRENT_MONTH_VARIANTS) {
            mSelectedMonth = new Date();
        } else {
            Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
            calendar.setTime(mSelectedMonth);
            if (monthVariant == PREVIOUS_MONTH_VARIANTS) {
                calendar.add(Calendar.MONTH, -1);
                mSelectedMonth = calendar.getTime();
            } else if (monthVariant == NEXT_MONTH_VARIANTS) {
                calendar.add(Calendar.MONTH, 1);
                mSelectedMonth = calendar.getTime();
            }
            mSelectedMonth = calendar.getTime();
        }
        // The cart must already hold a car and a service center, whose id and uid are read without
        // null checks. The success callback reads the month field when the response arrives.
        RepositoryProvider.provideMaintenanceRepository()
                .getVariantsForMonth(mUserTechServiceCart.getChosenUserCar().getId(),
                        mUserTechServiceCart.getChosenMaintenance(),
                        mUserTechServiceCart.getChosenServiceCenter().getUid(),
                        mUserTechServiceCart.getChosenMaintenanceType(),
                        mCommentForRequest, mSelectedMonth, mStandardWorkForRequest,
                        mUserTechServiceCart.getChosenMaster(),
                        mUserTechServiceCart.getTireLocation(),
                        mUserTechServiceCart.getTireInStorage(),
                        mUserTechServiceCart.getServiceType()
                )
                .compose(RxDecor.networkConnectionErrorStub(mNetworkConnectionErrorView))
                .compose(RxDecor.loading(mView))
                .subscribe(getVariantsForMonthResponse ->
                                handleVariantsForMonthResponse(getVariantsForMonthResponse, mSelectedMonth),
                        throwable -> {
                            // The no-slots error code shows the empty-month message instead of the
                            // generic error view with its return option.
                            if (throwable instanceof ApiErrorException &&
                                    ((ApiErrorException) throwable).getErrorCode() == RxDecor.NO_TIME_SLOTS_FOR_TECHNICAL_SERVICING_RECORDING_ERROR) {
                                mView.showNoVariantsError();
                            } else {
                                RxDecor.errorWithReturnOption(mErrorView, mNetworkConnectionErrorView).call(throwable);
                            }
                        });
    }

    /**
     * Turns the returned day strings in yyyy-MM-dd form into Dates and marks them on the calendar.
     * A null or empty list shows the no-variants message and resets the month to today, so the
     * next navigation starts from the current month. The month passed to the view is read from the
     * field.
     */
    private void handleVariantsForMonthResponse(GetVariantsForMonthResponse getVariantsForMonthResponse,
                                                Date mSelectedMonth) {
        if (getVariantsForMonthResponse == null ||
                getVariantsForMonthResponse.getTimeVariants() == null ||
                getVariantsForMonthResponse.getTimeVariants().isEmpty()
                ) {
            mView.showNoVariantsError();
            this.mSelectedMonth = new Date();
            return;
        }

        List<String> timeVariants = new ArrayList<>(getVariantsForMonthResponse.getTimeVariants());
        if (timeVariants.size() == 0) {
            mView.showNoVariantsError();
            this.mSelectedMonth = new Date();
            return;
        }

        List<Date> dates = new ArrayList<>();
        for (int i = 0; i < timeVariants.size(); i++) {
            dates.add(new Date(DateTimeUtils.parseWithPattern(timeVariants.get(i), "yyyy-MM-dd")));
        }
        mView.changeCalendarSelectedMonth(dates, this.mSelectedMonth);
    }

    /**
     * Asks for the free time slots on one day, sending the same cart data and request fields as
     * the month request. A null response or the no-slots error code shows the no-variants message,
     * and other errors go to the error view.
     */
    public void getVariantsForDay(Date selectedDate) {
        RepositoryProvider.provideMaintenanceRepository()
                .getVariantsForDay(mUserTechServiceCart.getChosenUserCar().getId(),
                        mUserTechServiceCart.getChosenMaintenance(),
                        mUserTechServiceCart.getChosenServiceCenter().getUid(),
                        mUserTechServiceCart.getChosenMaintenanceType(),
                        mCommentForRequest, selectedDate, mStandardWorkForRequest,
                        mUserTechServiceCart.getChosenMaster(),
                        mUserTechServiceCart.getTireLocation(),
                        mUserTechServiceCart.getTireInStorage(),
                        mUserTechServiceCart.getServiceType())
                .compose(RxDecor.networkConnectionErrorStub(mNetworkConnectionErrorView))
                .compose(RxDecor.loading(mView))
                .subscribe(getVariantsForDayResponse -> {
                            if (getVariantsForDayResponse != null) {
                                mView.showVariantsForDay(getVariantsForDayResponse);
                            } else {
                                mView.showNoVariantsError();
                            }
                        },
                        throwable -> {
                            if (throwable instanceof ApiErrorException && ((ApiErrorException) throwable).getErrorCode() == RxDecor.NO_TIME_SLOTS_FOR_TECHNICAL_SERVICING_RECORDING_ERROR) {
                                mView.showNoVariantsError();
                            } else {
                                RxDecor.errorWithReturnOption(mErrorView, mNetworkConnectionErrorView).call(throwable);
                            }
                        });
    }

    /**
     * Stores the picked slot in the cart, where onContinueClick checks for it, and marks it in the
     * view.
     */
    public void setTimeVariantSelection(TechnicalServicingTime time) {
        mUserTechServiceCart.setTechServiceTime(time);
        mView.setChosenVariant(time);
    }

    public Car getChosenCar() {
        return mUserTechServiceCart.getChosenUserCar();
    }

    public void saveUserTechServiceCart(UserTechServiceCart userTechServiceCart) {
        // Only the reference is kept, so changes made here to the cart are seen by every other
        // holder of the same object.
        mUserTechServiceCart = userTechServiceCart;
    }
}
