package com.melritix.mytts.repository.cars;

import com.melritix.mytts.models.api.request.AddCarRequestBodyWrapper;
import com.melritix.mytts.models.api.request.BindCarToServiceCenterRequestBody;
import com.melritix.mytts.models.api.request.CarDepositRequest;
import com.melritix.mytts.models.api.request.CheckAutoByVinRequest;
import com.melritix.mytts.models.api.request.GarantFeedbackRequest;
import com.melritix.mytts.models.api.request.GetEquipmentsRequest;
import com.melritix.mytts.models.api.request.GetModelsByBrandRequest;
import com.melritix.mytts.models.api.request.MoveCarToArchiveBody;
import com.melritix.mytts.models.api.request.PrivilegesServiceRequest;
import com.melritix.mytts.models.api.request.ProfilePolicyRequest;
import com.melritix.mytts.models.api.request.RestoreCarFromArchiveRequest;
import com.melritix.mytts.models.api.response.BaseBody;
import com.melritix.mytts.models.api.response.CarDepositResponse;
import com.melritix.mytts.models.api.response.CheckAutoByVinResponse;
import com.melritix.mytts.models.api.response.GetBrandsResponse;
import com.melritix.mytts.models.api.response.GetEquipmentsResponse;
import com.melritix.mytts.models.api.response.GetModelsByBrandResponse;
import com.melritix.mytts.models.api.response.GetUserCarsArchiveResponse;
import com.melritix.mytts.models.api.response.GetUserCarsResponse;
import com.melritix.mytts.models.api.response.garage.GetOkisResponse;
import com.melritix.mytts.models.api.response.garage.UserPrivilegesAutoResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Описание API сервиса, отвечающего за автомобили
 */
public interface CarsService {

    /**
     * Получение списка комплектаций автомобилей
     *
     * @param getEquipmentsRequest {@link GetEquipmentsRequest}
     * @return {@link GetEquipmentsResponse}
     */
    @POST("getEquipments")
    Observable<GetEquipmentsResponse> getEquipments(@Body GetEquipmentsRequest getEquipmentsRequest);

    /**
     * Получение списка всех марок автомобилей
     *
     * @return {@link GetBrandsResponse}
     */
    @POST("getBrands")
    Observable<GetBrandsResponse> getBrands();

    /**
     * Получение списка моделей автомобилей конкретной марки по ее id
     *
     * @param getModelsByBrandRequest тело запроса
     * @return {@link GetModelsByBrandResponse}
     */
    @POST("getModelsByBrand")
    Observable<GetModelsByBrandResponse> getModelsByBrand(@Body GetModelsByBrandRequest getModelsByBrandRequest);

    /**
     * Получение списка автомобилей текущего пользователя
     *
     * @return {@link GetUserCarsResponse}
     */
    @POST("getUserAuto")
    Observable<GetUserCarsResponse> getUserCars();

    /**
     * Получение списка архивных автомобилей текущего пользователя
     *
     * @return {@link GetUserCarsArchiveResponse}
     */
    @POST("getUserAutoArchive")
    Observable<GetUserCarsArchiveResponse> getUserCarsArchive();

    /**
     * Добавление нового автомобиля
     *
     * @param addCarRequestBody тело запроса
     * @return {@link BaseBody}
     */
    @POST("addUserAuto")
    Observable<BaseBody> addUserCar(@Body AddCarRequestBodyWrapper addCarRequestBody);

    /**
     * Перемещение автомобиля в архив
     *
     * @param moveCarToArchiveBody тело запроса
     * @return {@link BaseBody}
     */
    @POST("moveToArchive")
    Observable<BaseBody> moveCarToArchive(@Body MoveCarToArchiveBody moveCarToArchiveBody);

    /**
     * Перемещение автомобиля из архива в основной список
     *
     * @param restoreCarFromArchiveRequest тело запроса {@link RestoreCarFromArchiveRequest}
     * @return {@link BaseBody}
     */
    @POST("removeFromArchive")
    Observable<BaseBody> restoreCarFromArchive(@Body RestoreCarFromArchiveRequest restoreCarFromArchiveRequest);

    /**
     * Привязка автомобиля к определенному сервисному центру
     *
     * @param bindCarToServiceCenterRequestBody тело запроса
     * @return {@link BaseBody}
     */
    @POST("bindingServiceCenter")
    Observable<BaseBody> bindCarToServiceCenter(@Body BindCarToServiceCenterRequestBody bindCarToServiceCenterRequestBody);

    /**
     * Проверка запрашиваемого VIN по базе
     *
     * @param checkAutoByVinRequest Тело запроса {@link CheckAutoByVinRequest}
     * @return {@link CheckAutoByVinResponse}
     */
    @POST("checkAutoByVin")
    Observable<CheckAutoByVinResponse> checkAutoByVin(@Body CheckAutoByVinRequest checkAutoByVinRequest);

    /**
     * Подключение сервиса Privileges для автомобиля
     *
     * @param privilegesServiceRequest тело запроса
     * @return {@link BaseBody}
     */
    @POST("setPrivilegesService")
    Observable<BaseBody> setPrivilegesService(@Body PrivilegesServiceRequest privilegesServiceRequest);

    /**
     * Отключение сервиса Privileges для автомобиля
     *
     * @return {@link BaseBody}
     */
    @POST("removePrivilegesService")
    Observable<BaseBody> removePrivilegesService(@Body PrivilegesServiceRequest removePrivilegesServiceRequest);


    /**
     * Получение списка автомобилей пользователя с сервисом Privileges
     *
     * @return {@link UserPrivilegesAutoResponse}
     */
    @POST("getUserPrivilegesAuto")
    Observable<UserPrivilegesAutoResponse> getUserPrivilegesAuto();


    /**
     * Получение списка ОКИС по городам
     *
     * @return {@link GetOkisResponse}
     */
    @POST("getOkis")
    Observable<GetOkisResponse> getOkis();

    /**
     * Payment path with a subpath prefix; the reply is parsed as CarDepositResponse.
     */
    @POST("payment/getAmount")
    Observable<CarDepositResponse> getCarDeposit(@Body CarDepositRequest carDepositRequest);

    /**
     * Sends a guarantee feedback request built from the user's name and phone; the reply is a
     * plain BaseBody.
     */
    @POST("callGarantFeedback")
    Observable<BaseBody> callGarantFeedback(@Body GarantFeedbackRequest garantFeedbackRequest);


    /**
     * Sends a policy request described by ProfilePolicyRequest; the reply is a plain BaseBody.
     */
    @POST("sendPolicyRequest")
    Observable<BaseBody> sendPolicyRequest(@Body ProfilePolicyRequest body);

}
