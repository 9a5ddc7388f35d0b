/*
 * Loads the servicing time slots offered for a chosen day and pages through them. It keeps each
 * day's slot list and its next-page token in caches keyed by local midnight in milliseconds.
 * saveScreenData stores the request parameters and an initial response, and dispatchCreate renders
 * that response without a request. Picking a date, pressing More or pressing repeat all go through
 * getTechnicalServicingTimeVariants, which serves the day from cache or asks the maintenance
 * repository. mNextTimeToken is the shared paging state: null means the next result replaces the
 * list, and non-null means it is appended. saveScreenData must run before dispatchCreate and
 * before any request.
 */
package com.melritix.mytts.features.techincalservicing.time;

import androidx.annotation.Nullable;
import androidx.collection.LongSparseArray;

import com.melritix.mytts.R;
import com.melritix.mytts.api.exceptions.ApiErrorException;
import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.models.Maintenance;
import com.melritix.mytts.models.MaintenanceType;
import com.melritix.mytts.models.Master;
import com.melritix.mytts.models.api.TechnicalServicingTime;
import com.melritix.mytts.models.api.response.GetTechnicalServicingTimeVariantsResponse;
import com.melritix.mytts.repository.RepositoryProvider;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorClickListener;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;
import com.melritix.mytts.utils.rx.RxDecor;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import rx.Subscription;

public class TechnicalServicingTimeChooserPresenter implements NetworkConnectionErrorClickListener {

    private final TechnicalServicingTimeChooserView mView;
    private final ErrorView mErrorView;
    private final NetworkConnectionErrorView mConnectionErrorView;

    /**
     * Request parameters set by saveScreenData and passed unchanged to every repository call.
     */
    private String mCarUid;
    private String mServiceCenterUid;
    private Maintenance mMaintenanceNumber;
    private MaintenanceType mMaintenanceType;
    private String mStandardOperations;
    private String mStandardWork;
    private Master mMaster;
    /**
     * Day or token of the most recent request; repeat sends it again, and the date picker opens on
     * it.
     */
    private Date mLastRequestedDate;
    /**
     * Paging token from the last response; it is null after a new date is chosen, so the next
     * result starts a fresh list.
     */
    private Date mNextTimeToken;

    //key format: start of day time in millis
    private LongSparseArray<List<TechnicalServicingTime>> mTimeVariants = new LongSparseArray<>();
    /**
     * Token to resume paging for each cached day, under the same keys as mTimeVariants; after
     * error 27 on a More request, null is stored here so a later cache hit hides More.
     */
    private LongSparseArray<Date> mNextTimeTokensByDates = new LongSparseArray<>();
    /**
     * Key of the day whose list is shown; a further page's token is kept under it, not under the
     * token's own day.
     */
    private long mShownDay;

    /**
     * Response handed in from outside; dispatchCreate shows it in place of a first network load.
     */
    private GetTechnicalServicingTimeVariantsResponse mFirstTechnicalServicingTimeVariantsResponse;
    private Subscription mTimeVariantsSubscription;

    public TechnicalServicingTimeChooserPresenter(TechnicalServicingTimeChooserView view,
                                                  ErrorView errorView,
                                                  NetworkConnectionErrorView connectionErrorView) {
        mView = view;
        mErrorView = errorView;
        mConnectionErrorView = connectionErrorView;
    }

    /**
     * With no initial response nothing is shown until the user picks a date.
     */
    public void dispatchCreate() {
        if (mFirstTechnicalServicingTimeVariantsResponse != null) {
            handleTechnicalServicingTimeResponse(mFirstTechnicalServicingTimeVariantsResponse);
        }
    }

    /**
     * Ends the time-variants request with the screen.
     */
    public void dispatchDestroy() {
        if (mTimeVariantsSubscription != null) {
            mTimeVariantsSubscription.unsubscribe();
        }
    }

    /**
     * The stored token is sent as the request date; because mNextTimeToken is non-null here, the
     * request always goes to the network and its result is appended.
     */
    public void onMoreVariantsClick() {
        getTechnicalServicingTimeVariants(mNextTimeToken);
    }

    /**
     * A null selection only shows a prompt and stays on this screen.
     */
    public void onConfirmClick(TechnicalServicingTime selectedTechnicalServicingTime) {
        if (selectedTechnicalServicingTime == null) {
            mView.showMessage(R.string.technical_servicing_time_chooser_please_choose_date);
        } else {
            mView.openTechnicalServicingRecordingScreen(selectedTechnicalServicingTime);
        }
    }

    /**
     * A cached day is served only when mNextTimeToken is null (a freshly chosen date); that day's
     * saved token is then restored, so More continues paging where it stopped.
     */
    private void getTechnicalServicingTimeVariants(@Nullable Date timeToken) {
        mLastRequestedDate = timeToken;
        // Looked up before branching so the error handler below can tell whether a list is already
        // on screen.
        List<TechnicalServicingTime> cachedTimeVariantsList = mTimeVariants.get(dateToStartOfDay(timeToken));
        if (mNextTimeToken == null && cachedTimeVariantsList != null) {
            mView.updateDateTitle(timeToken);
            mView.updateTimeVariants(cachedTimeVariantsList);
            mShownDay = dateToStartOfDay(timeToken);
            mNextTimeToken = mNextTimeTokensByDates.get(dateToStartOfDay(timeToken));
            mView.hideEmptyStub();
            mView.showMoreVariantsButton(mNextTimeToken != null);
        } else {
            // The network stub decorator shows the connection error view, and the loading
            // decorator drives the view's loading indicator for the length of the call.
            mTimeVariantsSubscription = RepositoryProvider.provideMaintenanceRepository().getTechnicalServicingTimeVariants(
                    mCarUid,
                    mServiceCenterUid,
                    mMaintenanceNumber,
                    mMaintenanceType,
                    mStandardOperations,
                    timeToken,
                    mStandardWork,
                    mMaster
            )
                    .compose(RxDecor.networkConnectionErrorStub(mConnectionErrorView))
                    .compose(RxDecor.loading(mView))
                    .subscribe(response -> handleTechnicalServicingTimeResponse(response, timeToken), throwable -> {
                        // error code 27: no time variants available for the requested date
                        if (throwable instanceof ApiErrorException && ((ApiErrorException) throwable).getErrorCode() == RxDecor.NO_TIME_SLOTS_FOR_TECHNICAL_SERVICING_RECORDING_ERROR) {
                            // Only a More request reaches this point with a cached list, because a
                            // cache hit with a null token never calls the network; the shown list
                            // stays and paging for that day ends.
                            if (cachedTimeVariantsList != null) {
                                mNextTimeToken = null;
                                mNextTimeTokensByDates.put(dateToStartOfDay(timeToken), mNextTimeToken);
                                mView.showMoreVariantsButton(false);
                            } else {
                                // No slots at all for a freshly chosen day: the title still moves
                                // to that day, and the empty stub replaces the list.
                                mView.updateDateTitle(timeToken);
                                mNextTimeToken = null;
                                mView.showEmptyStub();
                            }
                        } else {
                            // Any other failure goes to the generic handler with both error views.
                            RxDecor.error(mErrorView, mConnectionErrorView).call(throwable);
                        }
                    });
        }
    }

    /**
     * month is zero-based as Calendar.set expects, so month 0 is January; clearing the token lets
     * the request use the cache and replace the list.
     */
    public void onDateSet(int year, int month, int dayOfMonth) {
        mNextTimeToken = null;
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        // Milliseconds keep their current value, but every cache key goes through
        // dateToStartOfDay, so any time on that day maps to the same entry.
        calendar.set(year, month, dayOfMonth, 0, 0, 0);
        getTechnicalServicingTimeVariants(calendar.getTime());
    }

    /**
     * The current time is passed as minDateMills, and the picker starts on the last requested day.
     */
    public void onCalendarClick() {
        Calendar referenceDate = Calendar.getInstance(TimeZone.getDefault());
        referenceDate.setTime(mLastRequestedDate);
        Calendar currentDate = Calendar.getInstance(TimeZone.getDefault());
        mView.openDatePicker(currentDate.getTimeInMillis(), referenceDate);
    }

    @Override
    public void onRepeatClicked() {
        getTechnicalServicingTimeVariants(mLastRequestedDate);
    }

    /**
     * Truncates to local midnight in the default time zone; for example, 14:35:10.250 and
     * 09:00:00.000 on the same day both become 00:00:00.000 of that day.
     */
    private long dateToStartOfDay(Date date) {
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * For a null or empty initial response the title shows today and the empty stub is shown;
     * otherwise the day comes from the first slot's start time.
     */
    private void handleTechnicalServicingTimeResponse(GetTechnicalServicingTimeVariantsResponse response) {
        if (response == null || response.getTimeVariants() == null || response.getTimeVariants().isEmpty()) {
            mLastRequestedDate = Calendar.getInstance(TimeZone.getDefault()).getTime();
            mNextTimeToken = null;
            mView.updateDateTitle(mLastRequestedDate);
            mView.showEmptyStub();
        } else {
            mLastRequestedDate = response.getTimeVariants().get(0).getFromDate();
            handleTechnicalServicingTimeResponse(response, mLastRequestedDate);
        }
    }

    /**
     * With a null token the response replaces the list and is cached for the day; with a different
     * token it is appended; with an equal token the list is left unchanged. Only replacing lists
     * go into mTimeVariants, while the latest token is always stored for the day shown.
     */
    private void handleTechnicalServicingTimeResponse(GetTechnicalServicingTimeVariantsResponse response, Date date) {
        if (mNextTimeToken == null) {
            mShownDay = dateToStartOfDay(date);
            mTimeVariants.put(dateToStartOfDay(date), response.getTimeVariants());
            mView.updateDateTitle(date);
            mView.updateTimeVariants(response.getTimeVariants());
        } else if (!mNextTimeToken.equals(response.getNextTimeToken())) {
            mView.addTimeVariants(response.getTimeVariants());
        }
        mNextTimeToken = response.getNextTimeToken();
        mView.showMoreVariantsButton(mNextTimeToken != null);
        mView.hideEmptyStub();
        mNextTimeTokensByDates.put(mShownDay, mNextTimeToken);
    }

    /**
     * Only stores state and starts no loading; dispatchCreate must follow for anything to appear.
     */
    public void saveScreenData(final String carUid,
                               final String serviceCenterUid,
                               final Maintenance maintenanceNumber,
                               final MaintenanceType maintenanceType,
                               final String standardOperations,
                               final String standardWork,
                               final GetTechnicalServicingTimeVariantsResponse technicalServicingTimeVariantsResponse,
                               Master master) {
        mCarUid = carUid;
        mServiceCenterUid = serviceCenterUid;
        mMaintenanceNumber = maintenanceNumber;
        mMaintenanceType = maintenanceType;
        mStandardOperations = standardOperations;
        mStandardWork = standardWork;
        mMaster = master;
        mFirstTechnicalServicingTimeVariantsResponse = technicalServicingTimeVariantsResponse;
    }
}
