/*
 * Connects RxJava streams to screen state: transformers show a loading or stub view when a stream
 * is subscribed and hide it when the stream completes, fails or is released, and error handlers
 * turn a failure into toasts, messages, dialogs or a return to the authorization screen. Failures
 * are sorted in a fixed order: AccessDeniedException, ApiErrorException, Retrofit HttpException,
 * the listed network exception classes, and then everything else. Numeric API and HTTP codes are
 * turned into string resource ids through two static tables filled once when the class loads.
 * RxJava 1 Observable variants sit beside RxJava 2 Flowable variants that do the same work.
 */
package com.melritix.mytts.utils.rx;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.collection.SparseArrayCompat;

import com.melritix.mytts.R;
import com.melritix.mytts.api.exceptions.AccessDeniedException;
import com.melritix.mytts.api.exceptions.ApiErrorException;
import com.melritix.mytts.base.view.EmptyView;
import com.melritix.mytts.base.view.ErrorView;
import com.melritix.mytts.base.view.LoadingView;
import com.melritix.mytts.utils.carloading.CarLoadingView;
import com.melritix.mytts.utils.emptystub.SearchEmptyStubView;
import com.melritix.mytts.utils.networkstub.NetworkConnectionErrorView;
import com.melritix.mytts.utils.ttsloader.TtsLoaderView;

import io.reactivex.FlowableTransformer;
import io.reactivex.functions.Consumer;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

import retrofit2.HttpException;

import rx.Observable;
import rx.Observer;
import rx.functions.Action1;

public final class RxDecor {

    /**
     * Server error codes read from ApiErrorException.getErrorCode() and used as keys of
     * API_ERRORS. The numbering skips 21 and 29 to 31, so those codes have no entry and end up
     * with the unspecified-error message.
     */
    public static final int ACCESS_DENIED_ERROR = 1;
    public static final int INVALID_PHONE_NUMBER_FORMAT_ERROR = 2;
    public static final int NO_PHONE_OR_TEMP_TOKEN_ERROR = 3;
    public static final int UNDEFINED_TOKEN_ERROR = 4;

    public static final int INSUFFICIENT_DATA_ERROR = 5;
    public static final int CANT_UNDO_MAINTENANCE_RECORD_ERROR = 6;
    public static final int SEND_TIME_HAS_NOT_EXPIRED_ERROR = 7;
    public static final int MAINTENANCE_RECORD_ALREADY_REMOVED_ERROR = 8;
    public static final int CAR_ALREADY_IN_THE_ARCHIVE_ERROR = 9;
    public static final int CAR_ALREADY_EXIST_ERROR = 10;
    public static final int USER_IS_NOT_FOUND_ERROR = 11;
    public static final int SERVICE_PRICES_ARE_NOT_FILLED_ERROR = 12;
    public static final int INCORRECT_DATE_ERROR = 13;
    public static final int INCORRECT_MILEAGE_ERROR = 14;
    public static final int NO_CAR_IN_ARCHIVE_ERROR = 15;
    public static final int THIS_SERVICE_CENTER_ISNT_IN_TEST_MODE_ERROR = 16;
    public static final int BACKEND_ERROR = 17;//1С
    public static final int UNDEFINED_MAINTENANCE_RECORDING_ERROR_ERROR = 18;
    public static final int SCHEDULE_IS_EMPTY_ERROR = 19;
    public static final int UNSPECIFIED_ERROR = 20;
    public static final int AUTHORIZATION_ERROR = 22;
    public static final int MAINTENANCE_RECORD_ALREADY_EXIST_ERROR = 23;
    public static final int TEMPORARY_TOKEN_EXPIRED_ERROR = 24;
    public static final int INCORRECT_SMS_CODE_ERROR = 25;
    public static final int EXTENSION_TOKEN_IS_INVALID_ERROR = 26;
    public static final int NO_TIME_SLOTS_FOR_TECHNICAL_SERVICING_RECORDING_ERROR = 27;
    public static final int MAINTENANCE_RECORD_DOES_NOT_EXIST_ERROR = 28;

    public static final int CHAT_HISTORY_FAILED_TO_LOAD_ERROR_ = 32;
    public static final int CLIENT_NOT_FOUND = 33;
    public static final int BONUS_CARD_ALREADY_CREATED = 34;
    public static final int BONUS_CARD_OTHER = 35;
    public static final int BILL_PAYMENT_ERROR = 36;
    public static final int ERROR_TIME_COMPARISON = 37;


    /**
     * Keyed by HTTP status code and holding R.string ids; get returns null for an unmapped code,
     * and every caller checks for that null.
     */
    private static final SparseArrayCompat<Integer> HTTP_ERRORS = new SparseArrayCompat<>();
    /**
     * Keyed by the API error codes above; as with HTTP_ERRORS, a missing key gives null rather
     * than a default.
     */
    private static final SparseArrayCompat<Integer> API_ERRORS = new SparseArrayCompat<>();
    /**
     * contains compares Class objects with equals, so only these exact classes match; a subclass
     * of one of them falls through to the unexpected-error branch.
     */
    private static final List<Class<?>> NETWORK_EXCEPTIONS = Arrays.asList(UnknownHostException.class, SocketTimeoutException.class,
            ConnectException.class);

    static {
        // Runs once at class load, before any handler can read the tables; nothing writes to them
        // afterwards.
        HTTP_ERRORS.put(401, R.string.error_authorization);
        HTTP_ERRORS.put(500, R.string.error_unexpected);
        HTTP_ERRORS.put(502, R.string.error_unexpected);

        API_ERRORS.put(ACCESS_DENIED_ERROR, R.string.error_access_denied);
        API_ERRORS.put(INVALID_PHONE_NUMBER_FORMAT_ERROR, R.string.error_invalid_phone_number_format);
        API_ERRORS.put(NO_PHONE_OR_TEMP_TOKEN_ERROR, R.string.error_no_phone_or_temporary_token);
        API_ERRORS.put(UNDEFINED_TOKEN_ERROR, R.string.error_undefined_token);

        API_ERRORS.put(INSUFFICIENT_DATA_ERROR, R.string.error_insufficient_data);
        API_ERRORS.put(CANT_UNDO_MAINTENANCE_RECORD_ERROR, R.string.error_cant_undo_maintenance_record);
        API_ERRORS.put(SEND_TIME_HAS_NOT_EXPIRED_ERROR, R.string.error_send_time_has_not_expired);
        API_ERRORS.put(MAINTENANCE_RECORD_ALREADY_REMOVED_ERROR, R.string.error_maintenance_record_already_removed);
        API_ERRORS.put(CAR_ALREADY_IN_THE_ARCHIVE_ERROR, R.string.error_car_already_in_the_archive);
        API_ERRORS.put(CAR_ALREADY_EXIST_ERROR, R.string.error_car_already_exist);
        API_ERRORS.put(USER_IS_NOT_FOUND_ERROR, R.string.error_user_is_not_found);

        API_ERRORS.put(SERVICE_PRICES_ARE_NOT_FILLED_ERROR, R.string.error_service_prices_are_not_filled);
        API_ERRORS.put(INCORRECT_DATE_ERROR, R.string.error_incorrect_date);
        API_ERRORS.put(INCORRECT_MILEAGE_ERROR, R.string.error_incorrect_mileage);
        API_ERRORS.put(NO_CAR_IN_ARCHIVE_ERROR, R.string.error_no_car_in_archive);
        API_ERRORS.put(THIS_SERVICE_CENTER_ISNT_IN_TEST_MODE_ERROR, R.string.error_this_service_center_isnt_in_test_mode);

        API_ERRORS.put(BACKEND_ERROR, R.string.error_1с);
        API_ERRORS.put(UNDEFINED_MAINTENANCE_RECORDING_ERROR_ERROR, R.string.error_undefined_maintenance_recording_error);
        API_ERRORS.put(SCHEDULE_IS_EMPTY_ERROR, R.string.error_schedule_is_empty);
        API_ERRORS.put(UNSPECIFIED_ERROR, R.string.error_unspecified_error);

        API_ERRORS.put(AUTHORIZATION_ERROR, R.string.error_authorization);
        API_ERRORS.put(MAINTENANCE_RECORD_ALREADY_EXIST_ERROR, R.string.error_maintenance_record_already_exist);
        API_ERRORS.put(TEMPORARY_TOKEN_EXPIRED_ERROR, R.string.error_temporary_token_expired);
        API_ERRORS.put(INCORRECT_SMS_CODE_ERROR, R.string.error_incorrect_sms_code);
        API_ERRORS.put(EXTENSION_TOKEN_IS_INVALID_ERROR, R.string.error_extension_token_is_invalid);
        API_ERRORS.put(NO_TIME_SLOTS_FOR_TECHNICAL_SERVICING_RECORDING_ERROR, R.string.error_no_time_slots_for_technical_servicing_recording);
        API_ERRORS.put(MAINTENANCE_RECORD_DOES_NOT_EXIST_ERROR, R.string.error_no_time_slots_for_technical_servicing_recording);

        API_ERRORS.put(CHAT_HISTORY_FAILED_TO_LOAD_ERROR_, R.string.error_chat_history_failed_to_load);
        API_ERRORS.put(CLIENT_NOT_FOUND, R.string.error_client_not_found);
        API_ERRORS.put(BONUS_CARD_ALREADY_CREATED, R.string.error_card_already_created);
        API_ERRORS.put(BONUS_CARD_OTHER, R.string.error_card_other);
        API_ERRORS.put(BILL_PAYMENT_ERROR, R.string.error_bill_payment);
        API_ERRORS.put(ERROR_TIME_COMPARISON, R.string.error_chosen_variant_is_invalid);
    }

    /**
     * Holds only static members, so it is never instantiated.
     */
    private RxDecor() { }

    /**
     * hideLoadingIndicator is registered for completion, unsubscription and termination, so it can
     * run more than once for a single subscription and must tolerate repeated calls; on error only
     * the termination and unsubscribe hooks fire.
     */
    public static <T> Observable.Transformer<T, T> loading(final LoadingView view) {
        return observable -> observable
                .doOnSubscribe(view::showLoadingIndicator)
                .doOnCompleted(view::hideLoadingIndicator)
                .doOnUnsubscribe(view::hideLoadingIndicator)
                .doOnTerminate(view::hideLoadingIndicator);
    }

    /**
     * Same lifecycle as loading, but toggles a plain View: VISIBLE on subscribe and GONE on every
     * way the stream can end.
     */
    public static <T> Observable.Transformer<T, T> smallLoading(View view) {
        return observable -> observable
                .doOnSubscribe(() -> view.setVisibility(View.VISIBLE))
                .doOnCompleted(() -> view.setVisibility(View.GONE))
                .doOnUnsubscribe(() -> view.setVisibility(View.GONE))
                .doOnTerminate(() -> view.setVisibility(View.GONE));
    }

    /**
     * RxJava 2 counterpart of loading: cancellation takes the place of unsubscription, and the
     * subscribe hook receives the Subscription, which it ignores.
     */
    public static <T> FlowableTransformer<T, T> loadingForFlowable(final LoadingView view) {
        return observable -> observable
                .doOnSubscribe(subscription -> view.showLoadingIndicator())
                .doOnComplete(view::hideLoadingIndicator)
                .doOnCancel(view::hideLoadingIndicator)
                .doOnTerminate(view::hideLoadingIndicator);

    }


    /**
     * Same show/hide pattern as loading, aimed at the car loading stub.
     */
    public static <T> Observable.Transformer<T, T> loadingCar(final CarLoadingView view) {
        return observable -> observable
                .doOnSubscribe(view::showCarLoadingStub)
                .doOnCompleted(view::hideCarLoadingStub)
                .doOnUnsubscribe(view::hideCarLoadingStub)
                .doOnTerminate(view::hideCarLoadingStub);
    }



    /**
     * Same show/hide pattern as loading, aimed at the TTS loader stub.
     */
    public static <T> Observable.Transformer<T, T> ttsLoader(final TtsLoaderView view) {
        return observable -> observable
                .doOnSubscribe(view::showTtsLoaderStub)
                .doOnCompleted(view::hideTtsLoaderStub)
                .doOnUnsubscribe(view::hideTtsLoaderStub)
                .doOnTerminate(view::hideTtsLoaderStub);
    }

    /**
     * Passes a null connection view, so a network failure is reported through
     * view.showNetworkError().
     */
    public static Action1<Throwable> error(final ErrorView view) {
        return error(view, null);
    }

    /**
     * Passes a null connection view, so network failures go to view.showNetworkError() while
     * authorization redirects keep the return option.
     */
    public static Action1<Throwable> errorWithReturnOption(final ErrorView view) {
        return errorWithReturnOption(view, null);
    }

    /**
     * AccessDeniedException is tested first, so it is handled by its own branch even if it is also
     * an ApiErrorException. When connectionErrorView is given, a network failure shows that full
     * stub instead of the ErrorView message.
     */
    public static Action1<Throwable> error(final ErrorView view, final NetworkConnectionErrorView connectionErrorView) {
        return throwable -> {
            if (throwable instanceof AccessDeniedException) {
                dispatchAccessDeniedException(view);
            } else if (throwable instanceof ApiErrorException) {
                dispatchApiErrorException(view, (ApiErrorException) throwable);
            } else if (throwable instanceof HttpException) {
                dispatchHttpException(view, (HttpException) throwable);
            } else if (NETWORK_EXCEPTIONS.contains(throwable.getClass())) {
                if (connectionErrorView == null) {
                    view.showNetworkError();
                } else {
                    connectionErrorView.showNetworkErrorStub();
                }
            } else {
                view.showUnexpectedError();
            }
        };
    }

    /**
     * Ignores the kind of failure and always shows the same short unexpected-error toast for the
     * given context.
     */
    public static Action1<Throwable> error(Context context) {
        return throwable -> Toast.makeText(context, R.string.error_unexpected, Toast.LENGTH_SHORT).show();
    }

    /**
     * Same dispatch as error(view, connectionErrorView), typed as an RxJava 2 Consumer so it can
     * be passed to Flowable subscriptions.
     */
    public static Consumer<Throwable> errorForFlowable(final ErrorView view, final NetworkConnectionErrorView connectionErrorView) {
        return throwable -> {
            if (throwable instanceof AccessDeniedException) {
                dispatchAccessDeniedException(view);
            } else if (throwable instanceof ApiErrorException) {
                dispatchApiErrorException(view, (ApiErrorException) throwable);
            } else if (throwable instanceof HttpException) {
                dispatchHttpException(view, (HttpException) throwable);
            } else if (NETWORK_EXCEPTIONS.contains(throwable.getClass())) {
                if (connectionErrorView == null) {
                    view.showNetworkError();
                } else {
                    connectionErrorView.showNetworkErrorStub();
                }
            } else {
                view.showUnexpectedError();
            }
        };
    }

    /**
     * The order is toast, then clearing the stored user data, then opening the authorization
     * screen, so the user sees the reason before navigation.
     */
    private static void dispatchAccessDeniedException(final ErrorView view) {
        view.showToastErrorMessage(R.string.error_authorization);
        view.clearUserData();
        view.openAuthorizationScreen();
    }

    private static void dispatchApiErrorException(final ErrorView view, final ApiErrorException exception) {
        // The lookup happens before branching; for example code 5 gives error_insufficient_data
        // and goes to showErrorMessage, while an unmapped code such as 21 gives null and gets the
        // unspecified-error message.
        Integer message = API_ERRORS.get(exception.getErrorCode());
        // Code 22 behaves like access denied: toast if mapped, then clear user data and open
        // authorization.
        if (exception.getErrorCode() == AUTHORIZATION_ERROR) {
            if (message != null) {
                view.showToastErrorMessage(message);
            }
            view.clearUserData();
            view.openAuthorizationScreen();
        } else if (exception.getErrorCode() == CLIENT_NOT_FOUND)
            view.showErrorDialog(R.string.error_client_not_found_dialog);
        else if (message != null) {
            // For code 36 the mapped resource is ignored and the server-supplied text from
            // getErrorMessage() is shown in a dialog. Code 33 never reaches this point: it always
            // shows the dialog variant error_client_not_found_dialog, not the string mapped to it
            // in API_ERRORS.
            if (exception.getErrorCode() == BILL_PAYMENT_ERROR)
                view.showErrorDialog(exception.getErrorMessage());
            else view.showErrorMessage(message);
        } else {
            view.showErrorMessage(R.string.error_unspecified_error);
        }
    }

    /**
     * Differs from error(view, connectionErrorView) in two ways: authorization redirects use
     * openAuthorizationScreenWithReturnOption, and unexpected errors also print their stack trace.
     * An HTTP 401 still goes through dispatchHttpException, which opens the plain authorization
     * screen.
     */
    public static Action1<Throwable> errorWithReturnOption(final ErrorView view, final NetworkConnectionErrorView connectionErrorView) {
        return throwable -> {
            if (throwable instanceof AccessDeniedException) {
                dispatchAccessDeniedExceptionWithReturnOption(view);
            } else if (throwable instanceof ApiErrorException) {
                dispatchApiErrorExceptionWithReturnOption(view, (ApiErrorException) throwable);
            } else if (throwable instanceof HttpException) {
                dispatchHttpException(view, (HttpException) throwable);
            } else if (NETWORK_EXCEPTIONS.contains(throwable.getClass())) {
                if (connectionErrorView == null) {
                    view.showNetworkError();
                } else {
                    connectionErrorView.showNetworkErrorStub();
                }
            } else {
                throwable.printStackTrace();
                view.showUnexpectedError();
            }
        };
    }

    /**
     * Mirrors dispatchAccessDeniedException except for the final navigation call.
     */
    private static void dispatchAccessDeniedExceptionWithReturnOption(final ErrorView view) {
        view.showToastErrorMessage(R.string.error_authorization);
        view.clearUserData();
        view.openAuthorizationScreenWithReturnOption();
    }

    /**
     * Same decision table as dispatchApiErrorException: 22 redirects, 33 shows its dialog, 36
     * shows server text, other mapped codes show their message, unmapped codes show the
     * unspecified one. Only the redirect target differs.
     */
    private static void dispatchApiErrorExceptionWithReturnOption(final ErrorView view, final ApiErrorException exception) {
        Integer message = API_ERRORS.get(exception.getErrorCode());
        if (exception.getErrorCode() == AUTHORIZATION_ERROR) {
            if (message != null) {
                view.showToastErrorMessage(message);
            }
            view.clearUserData();
            view.openAuthorizationScreenWithReturnOption();
        } else if (exception.getErrorCode() == CLIENT_NOT_FOUND)
            view.showErrorDialog(R.string.error_client_not_found_dialog);
        else if (message != null) {
            if (exception.getErrorCode() == BILL_PAYMENT_ERROR)
                view.showErrorDialog(exception.getErrorMessage());
            else
                view.showErrorMessage(message);
        } else {
            view.showErrorMessage(R.string.error_unspecified_error);
        }
    }

    private static void dispatchHttpException(final ErrorView view, final HttpException exception) {
        // Only 401, 500 and 502 are mapped, so for example a 404 yields null and nothing is shown.
        final Integer message = HTTP_ERRORS.get(exception.code());

        // A 401 shows the authorization toast, clears user data and opens the authorization
        // screen; 500 and 502 only toast the unexpected-error message.
        if (exception.code() == 401 && message != null) {
            view.showToastErrorMessage(message);
            view.clearUserData();
            view.openAuthorizationScreen();
        } else if (message != null) {
            view.showToastErrorMessage(message);
        }
    }

    /**
     * On any error the stream switches to the Observable produced by
     * RxError.refreshTokenAndRetryObserver, which is handed the original source, so downstream
     * subscribers never see the first error directly.
     */
    public static <T> Observable<T> authenticatedObservableApi(final Observable<T> tObservable) {
        return tObservable.onErrorResumeNext(RxError.refreshTokenAndRetryObserver(tObservable));
    }

    /**
     * The stub is hidden on every subscribe; if the source completes without emitting,
     * switchIfEmpty subscribes to emptyObservable, which shows the stub. A source that errors
     * never switches, so the stub stays hidden.
     */
    public static <T> Observable.Transformer<T, T> emptyStub(final EmptyView view) {
        return observable -> observable
                .doOnSubscribe(view::hideEmptyStub)
                .switchIfEmpty(emptyObservable(view));
    }

    /**
     * Hides the network error stub on each emitted item, so the stub goes away as soon as data
     * arrives; a stream that completes empty or fails leaves it as it was.
     */
    public static <T> Observable.Transformer<T, T> networkConnectionErrorStub(final NetworkConnectionErrorView view) {
        return observable -> observable.doOnNext(t -> view.hideNetworkErrorStub());
    }

    /**
     * RxJava 2 Flowable version of networkConnectionErrorStub with the same per-item hiding.
     */
    public static <T> FlowableTransformer<T, T> networkConnectionErrorStubForFlowable(final NetworkConnectionErrorView view) {
        return observable -> observable.doOnNext(t -> view.hideNetworkErrorStub());
    }

    /**
     * Hides the search empty stub on each emitted item; nothing here shows it again.
     */
    public static <T> Observable.Transformer<T, T> searchHistoryEmptyStub(final SearchEmptyStubView view) {
        return observable -> observable.doOnNext(t -> view.hideSearchEmptyStub());
    }

    // Completes at once and shows the empty stub; used when the source emits nothing
    private static <T> Observable<T> emptyObservable(final EmptyView view) {
        // unsafeCreate passes the subscriber to Observer::onCompleted, giving an Observable that
        // emits no items and completes on subscription, which triggers showEmptyStub.
        return Observable
                .<T>unsafeCreate(Observer::onCompleted)
                .doOnCompleted(view::showEmptyStub);
    }
}
