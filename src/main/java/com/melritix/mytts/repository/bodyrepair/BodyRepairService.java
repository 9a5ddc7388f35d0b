package com.melritix.mytts.repository.bodyrepair;

import com.melritix.mytts.models.api.request.CreateBodyRepairOrderRequest;
import com.melritix.mytts.models.api.request.GetBodyRepairServiceCentersByCityRequest;
import com.melritix.mytts.models.api.response.BaseBody;
import com.melritix.mytts.models.api.response.GetBodyRepairServiceCentersByCityResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Описание API сервиса, отвечающего за кузовной ремонт
 */
public interface BodyRepairService {

    /**
     * Получение списка СТО, обладающих услугами кузовного ремонта
     *
     * @param getBodyRepairServiceCentersByCityRequest тело запроса
     * @return {@link GetBodyRepairServiceCentersByCityResponse}
     */
    @POST("getUkrByCity")
    Observable<GetBodyRepairServiceCentersByCityResponse> getBodyRepairServiceCentersByCity(@Body GetBodyRepairServiceCentersByCityRequest getBodyRepairServiceCentersByCityRequest);

    /**
     * Отправка заявки на кузовной ремонт в СТО
     *
     * @param createBodyRepairOrderRequest {@link CreateBodyRepairOrderRequest}
     * @return {@link BaseBody}
     */
    @POST("callUkr")
    Observable<BaseBody> createBodyRepairOrderRequest(@Body CreateBodyRepairOrderRequest createBodyRepairOrderRequest);



}
