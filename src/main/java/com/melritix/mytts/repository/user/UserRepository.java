/*
 * Wraps each UserService call in the same chain: RxError.checkOnError first, then RxUtils.async,
 * then in some methods a map that keeps one field of the response. Sign-in takes two steps in
 * order: the temporary token emitted by getTempToken goes into getAccessToken together with the
 * SMS code. Every other method hands its whole chain to RxDecor.authenticatedObservableApi. The
 * repository keeps no state of its own beyond the service it was given.
 */
package com.melritix.mytts.repository.user;

import com.melritix.mytts.models.GetUserCardInfoResponse;
import com.melritix.mytts.models.Notification;
import com.melritix.mytts.models.api.City;
import com.melritix.mytts.models.api.request.AddUserNameRequest;
import com.melritix.mytts.models.api.request.CallbackRequest;
import com.melritix.mytts.models.api.request.CommentRequest;
import com.melritix.mytts.models.api.request.CreateBonusCardRequest;
import com.melritix.mytts.models.api.request.GetAccessTokenRequest;
import com.melritix.mytts.models.api.request.GetTempTokenRequest;
import com.melritix.mytts.models.api.request.SetNotificationStatusRequest;
import com.melritix.mytts.models.api.request.SetPushNotificationsTokenRequest;
import com.melritix.mytts.models.api.request.SetPushNotifyRequest;
import com.melritix.mytts.models.api.request.SetUserCardInfoRequest;
import com.melritix.mytts.models.api.response.AddUserNameResponse;
import com.melritix.mytts.models.api.response.BaseBody;
import com.melritix.mytts.models.api.response.CreateBonusCardResponse;
import com.melritix.mytts.models.api.response.GetAccessTokenResponse;
import com.melritix.mytts.models.api.response.GetUserBonusInfoResponse;
import com.melritix.mytts.models.api.response.GetUserInfoResponse;
import com.melritix.mytts.models.api.response.SetNotificationStatusResponse;
import com.melritix.mytts.utils.rx.RxDecor;
import com.melritix.mytts.utils.rx.RxError;
import com.melritix.mytts.utils.rx.loader.RxUtils;

import java.util.List;

import rx.Observable;

/**
 * The user's account over UserService: sign-in by SMS code, profile, push settings, bonus card,
 * cities and call-back requests. Sign-in calls go without a token; the others renew an expired
 * one through RxDecor.authenticatedObservableApi.
 */
public class UserRepository {

    /**
     * The only service the repository delegates to; it is set once in the constructor and never
     * replaced.
     */
    private final UserService mApi;

    public UserRepository(UserService api) {
        mApi = api;
    }

    /**
     * Asks for an SMS code; emits the temporary token that getAccessToken needs.
     */
    public Observable<String> getTempToken(String phone) {
        // Only the temporary token string is passed on; the final map drops the rest of the
        // response.
        return mApi.getTempToken(new GetTempTokenRequest(phone))
                .compose(RxError.checkOnError())
                .compose(RxUtils.async())
                .map(response -> response.getTempToken());
    }

    /**
     * Second sign-in step: pass the phone, the token emitted by getTempToken and the code from the
     * SMS. Like getTempToken it is not wrapped in authenticatedObservableApi, so no token renewal
     * is attempted here.
     */
    public Observable<GetAccessTokenResponse> getAccessToken(String phone, String tempToken, String smsCode) {
        return mApi.getAccessToken(new GetAccessTokenRequest(phone, tempToken, smsCode))
                .compose(RxError.checkOnError())
                .compose(RxUtils.async());
    }

    public Observable<AddUserNameResponse> addUserName(String name, String lastName) {
        // The checked and async chain is handed whole to authenticatedObservableApi, the pattern
        // that every authenticated method below repeats.
        return RxDecor.authenticatedObservableApi(mApi.addUserName(new AddUserNameRequest(name, lastName))
                .compose(RxError.checkOnError())
                .compose(RxUtils.async()));
    }

    /**
     * Emits the whole response; a map step appears only where a single field is needed.
     */
    public Observable<GetUserInfoResponse> getUserInfo() {
        return RxDecor.authenticatedObservableApi(mApi.getUserInfo()
                .compose(RxError.checkOnError())
                .compose(RxUtils.async()));
    }

    public Observable<BaseBody> setPushNotificationToken(String token) {
        return RxDecor.authenticatedObservableApi(mApi.setPushNotificationsToken(new SetPushNotificationsTokenRequest(token))
                .compose(RxError.checkOnError())
                .compose(RxUtils.async()));
    }

    /**
     * @param pushStatus 1 to receive pushes, 0 not to
     */
    public Observable<BaseBody> setPushNotify(int pushStatus) {
        // Values other than 0 and 1 go into the request unchanged, because nothing here checks the
        // range.
        return RxDecor.authenticatedObservableApi(mApi.setPushNotify(new SetPushNotifyRequest(pushStatus))
                .compose(RxError.checkOnError())
                .compose(RxUtils.async()));
    }

    public Observable<BaseBody> setUsedDate() {
        return RxDecor.authenticatedObservableApi(mApi.setUsedDate()
                .compose(RxError.checkOnError())
                .compose(RxUtils.async()));
    }

    /**
     * Logging out also goes through authenticatedObservableApi, so it depends on a valid or
     * renewable token like any other authenticated call.
     */
    public Observable<BaseBody> logout() {
        return RxDecor.authenticatedObservableApi(mApi.logout()
                .compose(RxError.checkOnError())
                .compose(RxUtils.async()));
    }

    /**
     * Emits the number of unread notifications, as the server writes it.
     */
    public Observable<String> getNotificationsCount() {
        // The count stays a String as received, so callers that need a number must parse it
        // themselves.
        return RxDecor.authenticatedObservableApi(mApi.getNotificationsCount()
                .compose(RxError.checkOnError())
                .compose(RxUtils.async())
                .map(response -> response.getNotificationsCount()));
    }

    /**
     * The user's notifications inbox, newest first.
     */
    public Observable<List<Notification>> getNotificationsList() {
        // The final map emits the notifications list taken from the response rather than the
        // response itself.
        return RxDecor.authenticatedObservableApi(mApi.getNotificationsList()
                .compose(RxError.checkOnError())
                .compose(RxUtils.async())
                .map(response -> response.getNotifications()));
    }

    /**
     * @param status 1 read, 0 unread
     */
    public Observable<SetNotificationStatusResponse> setNotificationStatus(int id, int status) {
        // id names the notification; both ints go into SetNotificationStatusRequest unchanged.
        return RxDecor.authenticatedObservableApi(mApi.setNotificationStatus(new SetNotificationStatusRequest(id, status))
                .compose(RxError.checkOnError())
                .compose(RxUtils.async()));
    }

    public Observable<List<City>> getCities() {
        // Emits only the cities list from the response and drops the rest of the body.
        return RxDecor.authenticatedObservableApi(mApi.getCities()
                .compose(RxError.checkOnError())
                .compose(RxUtils.async())
                .map(response -> response.getCities()));
    }

    public Observable<GetUserBonusInfoResponse> getUserBonusInfo() {
        return RxDecor.authenticatedObservableApi(mApi.getUserBonusInfo()
                .compose(RxError.checkOnError())
                .compose(RxUtils.async()));
    }

    public Observable<GetUserCardInfoResponse> getUserCardInfo() {
        return RxDecor.authenticatedObservableApi(mApi.getUserCardInfo()
                .compose(RxError.checkOnError())
                .compose(RxUtils.async()));
    }

    public Observable<BaseBody> setUserCardInfo(String name, String surname, String patronymic, String email,
                                                String birthDate, String phoneOthers, String sex, long city,
                                                String needCard) {
        // Parameters go into SetUserCardInfoRequest in this same order; eight of them are Strings,
        // so swapping two of them still compiles but sends the wrong fields.
        return RxDecor.authenticatedObservableApi(mApi.setUserCardInfo(new SetUserCardInfoRequest(name, surname,
                        patronymic, email, birthDate, phoneOthers, sex, city, needCard))
                .compose(RxError.checkOnError())
                .compose(RxUtils.async()));
    }

    public Observable<CreateBonusCardResponse> createBonusCard(String phone) {
        return RxDecor.authenticatedObservableApi(mApi.createBonusCard(new CreateBonusCardRequest(phone))
                .compose(RxError.checkOnError())
                .compose(RxUtils.async()));
    }

    /**
     * Asks the dealer to call the user back about the given subject (e.g. a promotion).
     */
    public Observable<BaseBody> callback(String comment) {
        // This overload builds a CommentRequest, while the two-argument one builds a
        // CallbackRequest, so the overload chosen decides which request body is sent.
        return RxDecor.authenticatedObservableApi(mApi.callback(new CommentRequest(comment))
                .compose(RxError.checkOnError())
                .compose(RxUtils.async()));
    }

    /**
     * Asks the given service centre to call the user back.
     */
    public Observable<BaseBody> callback(String serviceId, String comment) {
        // Mind the argument order: this method takes serviceId first, but CallbackRequest receives
        // the comment first.
        return RxDecor.authenticatedObservableApi(mApi.callback(new CallbackRequest(comment, serviceId))
                .compose(RxError.checkOnError())
                .compose(RxUtils.async()));
    }
}
