/*
 * Drives the tire-fitting time-slot picker: it fetches slot lists per day from the maintenance
 * repository, caches them by local start-of-day, and pages through more slots with a next-time
 * token. saveScreenData must run before dispatchCreate, because dispatchCreate replays the first
 * response it stored. Date picks, "more" clicks and retries all go through
 * getTechnicalServicingTimeVariants. mNextTimeToken also acts as a mode flag. When it is null, a
 * response is a fresh day that replaces the list and is cached. When it is non-null, the response
 * is a further page appended to the list. A per-day token map lets a cached day restore its "more"
 * button.
 */
package com.melritix.mytts.features.techincalservicing.tirefitting.timechooser;

import androidx.collection.LongSparseArray;

import com.melritix.mytts.R;
import com.melritix.mytts.api.exceptions.ApiErrorException;
import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.models.api.TechnicalServicingTime;
import com.melritix.mytts.models.api.response.GetVariantsForTireFittingResponse;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorClickListener;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;
import com.melritix.mytts.utils.rx.RxDecor;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import rx.Subscription;

public class TireFittingTimeChooserPresenter implements NetworkConnectionErrorClickListener {
    private final TireFittingTimeChooserView mView;
    private final ErrorView mErrorView;
    private final NetworkConnectionErrorView mConnectionErrorView;
    /**
     * Sent with every request; it stays empty until saveScreenData replaces it.
     */
    private String mStandardWorkComment = "";
    /**
     * Retries resend this date, and onCalendarClick uses it to preselect the picker. It is set on
     * every request and by the first-response handler.
     */
    private Date mLastRequestedDate;
    private String mCarUid;
    private String mServiceCenterUid;
    /**
     * Date of the next page for the shown day. Null when showing a fresh day or when no further
     * page is known.
     */
    private Date mNextTimeToken;
    private String mStandardWork;
    private GetVariantsForTireFittingResponse mFirstTireFittingVariantsResponse;
    private String mTireLocation;
    private String mStorageStatus;
    /**
     * Keyed by dateToStartOfDay millis. A day's first page is stored while mNextTimeToken is null;
     * the view shows that same list, and later pages are appended to it there.
     */
    private LongSparseArray<List<TechnicalServicingTime>> mTimeVariants = new LongSparseArray<>();
    /**
     * Holds the last token received for each day, under the same start-of-day key, so a cache hit
     * can decide whether to show the "more" button.
     */
    private LongSparseArray<Date> mNextTimeTokensByDates = new LongSparseArray<>();
    /**
     * Key of the day whose list is shown; a further page's token is kept under it, not under the
     * token's own day.
     */
    private long mShownDay;
    private Subscription mTimeVariantsSubscription;

    public TireFittingTimeChooserPresenter(TireFittingTimeChooserFragment view, ErrorView errorView, NetworkConnectionErrorView connectionErrorView) {
        mView = view;
        mErrorView = errorView;
        mConnectionErrorView = connectionErrorView;
    }

    @Override
    public void onRepeatClicked() {
        // Resends the last requested date. After a "more" click that date is the token itself, so
        // a failed page is retried as a page.
        getTechnicalServicingTimeVariants(mLastRequestedDate);
    }

    public void dispatchCreate() {
        handleTechnicalServicingTimeResponse(mFirstTireFittingVariantsResponse);
    }

    /**
     * Ends the time-variants request with the screen.
     */
    public void dispatchDestroy() {
        if (mTimeVariantsSubscription != null) {
            mTimeVariantsSubscription.unsubscribe();
        }
    }

    public void onMoreVariantsClick() {
        // The token Date is passed as the requested date. Because mNextTimeToken is non-null, the
        // call always goes to the network even when the day is cached.
        getTechnicalServicingTimeVariants(mNextTimeToken);
    }

    public void onConfirmClick(TechnicalServicingTime timeVariant) {
        if (timeVariant == null) {
            mView.showMessage(R.string.technical_servicing_time_chooser_please_choose_date);
        } else {
            mView.onConfirmClick(timeVariant);
        }
    }

    public void onDateSet(int year, int month, int day) {
        // Clearing the token first makes the request a fresh-day load, so a cached list can be
        // used and a response replaces the list instead of being appended.
        mNextTimeToken = null;
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        // Month is zero-based, as Calendar expects. Milliseconds keep their current value, but
        // cache lookups still match because dateToStartOfDay zeroes them.
        calendar.set(year, month, day, 0, 0, 0);
        getTechnicalServicingTimeVariants(calendar.getTime());
    }

    public void onCalendarClick() {
        Calendar selectedDate = Calendar.getInstance(TimeZone.getDefault());
        selectedDate.setTime(mLastRequestedDate);
        Calendar minDate = Calendar.getInstance(TimeZone.getDefault());
        // The current moment is the minimum date, so days before today cannot be picked.
        mView.openDatePicker(minDate.getTimeInMillis(), selectedDate);
    }

    private void getTechnicalServicingTimeVariants(Date selectedDate) {
        mLastRequestedDate = selectedDate;
        List<TechnicalServicingTime> cashedVariants = mTimeVariants.get(dateToStartOfDay(selectedDate));

        // The network is used when paging or when the day has no cached list. For example,
        // reopening an already loaded day with no token pending is served from the cache.
        if (mNextTimeToken != null || cashedVariants == null) {
            mTimeVariantsSubscription = RepositoryProvider.provideMaintenanceRepository()
                    .getVariantsForTireFitting(mCarUid, mServiceCenterUid, mStandardWorkComment, selectedDate, mStandardWork, mTireLocation, mStorageStatus)
                    .compose(RxDecor.networkConnectionErrorStub(mConnectionErrorView))
                    .compose(RxDecor.loading(mView))
                    .subscribe(response -> handleTechnicalServicingTimeResponse(response, selectedDate),
                            throwable -> {
                                // An ApiErrorException with code 27 is handled here instead of in
                                // the error views. If the day was already cached, which means it
                                // was a paging request, only the token is cleared and the "more"
                                // button is hidden. Otherwise the day is shown empty.
                                if (throwable instanceof ApiErrorException && ((ApiErrorException) throwable).getErrorCode() == RxDecor.NO_TIME_SLOTS_FOR_TECHNICAL_SERVICING_RECORDING_ERROR) {
                                    if (cashedVariants != null) {
                                        mNextTimeToken = null;
                                        mNextTimeTokensByDates.put(dateToStartOfDay(selectedDate), mNextTimeToken);
                                        mView.showMoreVariantsButton(false);
                                    } else {
                                        mView.updateDateTitle(selectedDate);
                                        mNextTimeToken = null;
                                        mView.showEmptyStub();
                                    }
                                } else {
                                    // Every other failure goes to the generic error and
                                    // connection-error views.
                                    RxDecor.error(mErrorView, mConnectionErrorView).call(throwable);
                                }
                            });
        } else {
            // Cache hit: shows the stored list and restores that day's token. The "more" button
            // appears only if a token was stored.
            mView.updateDateTitle(selectedDate);
            mView.updateTimeVariants(cashedVariants);
            mShownDay = dateToStartOfDay(selectedDate);
            mNextTimeToken = mNextTimeTokensByDates.get(dateToStartOfDay(selectedDate));
            mView.hideEmptyStub();
            mView.showMoreVariantsButton(mNextTimeToken != null);
        }
    }

    /**
     * Handles the response passed in from the previous screen. For a null or empty response it
     * falls back to now: it shows the empty stub, then requests today. That request reaches the
     * network because the cache is empty and the token is null. Otherwise the day of the first
     * slot becomes the selected date.
     */
    private void handleTechnicalServicingTimeResponse(GetVariantsForTireFittingResponse response) {
        if (response == null || response.getTimeVariants() == null || response.getTimeVariants().isEmpty()) {
            Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
            Date date = calendar.getTime();
            mLastRequestedDate = date;
            mNextTimeToken = null;
            mView.updateDateTitle(date);
            mView.showEmptyStub();
            // The empty stub shown above stays up unless this request succeeds, since the response
            // handler hides it.
            getTechnicalServicingTimeVariants(date);
        } else {
            Date selectedDate = response.getTimeVariants().get(0).getFromDate();
            mLastRequestedDate = selectedDate;
            handleTechnicalServicingTimeResponse(response, selectedDate);
        }
    }

    private void handleTechnicalServicingTimeResponse(GetVariantsForTireFittingResponse response, Date selectedDate) {
        // Fresh day: the list is cached under the day key and replaces what the view shows.
        if (mNextTimeToken == null) {
            mShownDay = dateToStartOfDay(selectedDate);
            mTimeVariants.put(dateToStartOfDay(selectedDate), response.getTimeVariants());
            mView.updateDateTitle(selectedDate);
            mView.updateTimeVariants(response.getTimeVariants());
        } else {
            // Paging: a page is appended only when its token differs from the one requested. A
            // repeated token means the same page came back, so it is not added twice.
            if (!mNextTimeToken.equals(response.getNextTimeToken())) {
                mView.addTimeVariants(response.getTimeVariants());
            }
        }
        mNextTimeToken = response.getNextTimeToken();
        // Shown after a success only when a further page is known.
        mView.showMoreVariantsButton(mNextTimeToken != null);
        mView.hideEmptyStub();
        // Stores the new token under the day shown so a later cache hit restores the paging state.
        mNextTimeTokensByDates.put(mShownDay, mNextTimeToken);
    }

    /**
     * Normalizes to local midnight in millis. For example, 14:35:12.500 on a day becomes
     * 00:00:00.000 of that day, so every request for that day shares one key.
     */
    private long dateToStartOfDay(Date date) {
        Calendar dateStartCalendar = Calendar.getInstance(TimeZone.getDefault());
        dateStartCalendar.setTime(date);
        dateStartCalendar.set(Calendar.HOUR_OF_DAY, 0);
        dateStartCalendar.set(Calendar.MINUTE, 0);
        dateStartCalendar.set(Calendar.SECOND, 0);
        dateStartCalendar.set(Calendar.MILLISECOND, 0);
        return dateStartCalendar.getTimeInMillis();
    }

    /**
     * Stores request parameters and the initial response. Nothing is fetched here; dispatchCreate
     * and later clicks use these values.
     */
    public void saveScreenData(String carUid, String serviceCenterUid, String standardWorkComment, String standardWork,
                               GetVariantsForTireFittingResponse technicalServicingTimeResponse, String tireLocation,
                               String storageStatus) {
        mCarUid = carUid;
        mServiceCenterUid = serviceCenterUid;
        mStandardWorkComment = standardWorkComment;
        mStandardWork = standardWork;
        mFirstTireFittingVariantsResponse = technicalServicingTimeResponse;
        mTireLocation = tireLocation;
        mStorageStatus = storageStatus;
    }

}
