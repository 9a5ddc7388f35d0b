/*
 * Declares the Retrofit endpoints for user info, bonus cards, access tokens, push settings,
 * feedback and notifications. Retrofit turns each method into an HTTP POST to the annotated path
 * relative to the client's base URL, and serialises any @Body argument as the request body.
 * Methods returning Observable send nothing until subscribed, while the one Call-returning method
 * sends only when executed or enqueued.
 */
package com.melritix.mytts.repository.user;

import com.melritix.mytts.models.GetUserCardInfoResponse;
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
import com.melritix.mytts.models.api.request.UpdateAccessTokenRequest;
import com.melritix.mytts.models.api.response.AddUserNameResponse;
import com.melritix.mytts.models.api.response.BaseBody;
import com.melritix.mytts.models.api.response.CreateBonusCardResponse;
import com.melritix.mytts.models.api.response.GetAccessTokenResponse;
import com.melritix.mytts.models.api.response.GetCitiesResponse;
import com.melritix.mytts.models.api.response.GetNotificationsCountResponse;
import com.melritix.mytts.models.api.response.GetNotificationsListResponse;
import com.melritix.mytts.models.api.response.GetTempTokenResponse;
import com.melritix.mytts.models.api.response.GetUserBonusInfoResponse;
import com.melritix.mytts.models.api.response.GetUserInfoResponse;
import com.melritix.mytts.models.api.response.SetNotificationStatusResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface UserService {

    @POST("getUserBonusInfo")
    Observable<GetUserBonusInfoResponse> getUserBonusInfo();

    @POST("getUserInfo")
    Observable<GetUserInfoResponse> getUserInfo();

    @POST("addUserName")
    Observable<AddUserNameResponse> addUserName(@Body AddUserNameRequest request);

    /**
     * The path is getTempTokenShort, not the method name; Retrofit uses only the annotation
     * string, so renaming the method leaves the endpoint unchanged.
     */
    @POST("getTempTokenShort")
    Observable<GetTempTokenResponse> getTempToken(@Body GetTempTokenRequest request);

    /**
     * Shares its path and request type with setPushNotificationsTokenInBg, so a change to the
     * endpoint has to be made in both declarations.
     */
    @POST("setPushToken")
    Observable<BaseBody> setPushNotificationsToken(@Body SetPushNotificationsTokenRequest request);

    // Call-based variant used for sending the token in the background.
    @POST("setPushToken")
    Call<BaseBody> setPushNotificationsTokenInBg(@Body SetPushNotificationsTokenRequest request);

    @POST("logout")
    Observable<BaseBody> logout();

    @POST("getCitiesAllUser")
    Observable<GetCitiesResponse> getCities();

    /**
     * These three overloads post to the same path and differ only in the body: a CallbackRequest,
     * a CommentRequest, or none. Java picks one by the argument's static type, so a bare null
     * argument is ambiguous and fails to compile.
     */
    @POST("callback")
    Observable<BaseBody> callback(@Body CallbackRequest request);

    @POST("callback")
    Observable<BaseBody> callback(@Body CommentRequest request);

    @POST("callback")
    Observable<BaseBody> callback();

    @POST("getAccessToken")
    Observable<GetAccessTokenResponse> getAccessToken(@Body GetAccessTokenRequest request);

    /**
     * Posts to extensionToken but returns the same GetAccessTokenResponse type as getAccessToken,
     * so both replies can be handled by one code path.
     */
    @POST("extensionToken")
    Observable<GetAccessTokenResponse> updateAccessToken(@Body UpdateAccessTokenRequest request);

    @POST("setPushNotify")
    Observable<BaseBody> setPushNotify(@Body SetPushNotifyRequest request);

    @POST("getUserCardInfo")
    Observable<GetUserCardInfoResponse> getUserCardInfo();

    @POST("setUserCardInfo")
    Observable<BaseBody> setUserCardInfo(@Body SetUserCardInfoRequest request);

    @POST("setUsedDate")
    Observable<BaseBody> setUsedDate();

    @POST("createBonusCard")
    Observable<CreateBonusCardResponse> createBonusCard(@Body CreateBonusCardRequest request);

    /**
     * Paths without a leading slash are appended to the base URL's path, so these three resolve
     * under a notifications segment beneath it.
     */
    @POST("notifications/getList")
    Observable<GetNotificationsListResponse> getNotificationsList();

    @POST("notifications/getCount")
    Observable<GetNotificationsCountResponse> getNotificationsCount();

    @POST("notifications/setStatus")
    Observable<SetNotificationStatusResponse> setNotificationStatus(@Body SetNotificationStatusRequest request);

}
