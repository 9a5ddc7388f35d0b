package com.melritix.mytts.repository.maintenance;

import com.melritix.mytts.models.api.request.CallFeedbackToRequest;
import com.melritix.mytts.models.api.request.CreateTechnicalServicingOrderRequest;
import com.melritix.mytts.models.api.request.GetMaintenanceRecordInfoRequest;
import com.melritix.mytts.models.api.request.GetMaintenanceTypesRequest;
import com.melritix.mytts.models.api.request.GetRecommendedMaintenanceRequest;
import com.melritix.mytts.models.api.request.GetStandardWorksRequest;
import com.melritix.mytts.models.api.request.GetTechnicalServiceMasterRequest;
import com.melritix.mytts.models.api.request.GetTechnicalServicingTimeVariantsRequest;
import com.melritix.mytts.models.api.request.GetTireFittingWorksRequest;
import com.melritix.mytts.models.api.request.GetVariantsForDayRequest;
import com.melritix.mytts.models.api.request.GetVariantsForMonthRequest;
import com.melritix.mytts.models.api.request.GetVariantsForTireFittingRequest;
import com.melritix.mytts.models.api.request.GetWheelsOnStorageStatusRequest;
import com.melritix.mytts.models.api.request.GetWorkSpecificationRequest;
import com.melritix.mytts.models.api.request.UndoMaintenanceRecordingRequest;
import com.melritix.mytts.models.api.response.BaseBody;
import com.melritix.mytts.models.api.response.CreateTechnicalServicingOrderResponse;
import com.melritix.mytts.models.api.response.GetMaintenanceRecordInfoResponse;
import com.melritix.mytts.models.api.response.GetMaintenanceTypesResponse;
import com.melritix.mytts.models.api.response.GetRecommendedMaintenanceResponse;
import com.melritix.mytts.models.api.response.GetStandardWorksResponse;
import com.melritix.mytts.models.api.response.GetTechnicalServiceMasterResponse;
import com.melritix.mytts.models.api.response.GetTechnicalServicingTimeVariantsResponse;
import com.melritix.mytts.models.api.response.GetTireFittingWorksNewResponse;
import com.melritix.mytts.models.api.response.GetTireFittingWorksResponse;
import com.melritix.mytts.models.api.response.GetVariantsForDayResponse;
import com.melritix.mytts.models.api.response.GetVariantsForMonthResponse;
import com.melritix.mytts.models.api.response.GetVariantsForTireFittingResponse;
import com.melritix.mytts.models.api.response.GetWheelsOnStorageStatusResponse;
import com.melritix.mytts.models.api.response.GetWorkSpecificationResponse;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Интерфейс сервиса mobile.api для ТО
 */
public interface MaintenanceService {

    /**
     * Получить список рекомендованного технического обслуживания
     *
     * @param request тело запроса
     * @return список рекомендованного ТО авто
     */
    @POST("order/techService/getList")
    Observable<GetRecommendedMaintenanceResponse> getRecommendedMaintenance(@Body GetRecommendedMaintenanceRequest request);

    /**
     * Получить список опций для номера то
     *
     * @param body тело запроса
     * @return данные о номере и регламенте ТО
     */
    @POST("order/techService/getDetail")
    Observable<GetMaintenanceTypesResponse> getMaintenanceTypes(@Body GetMaintenanceTypesRequest body);

    /**
     * Получить свободных мастеров на ТО
     *
     * @param request тело запроса
     * @return свободные мастера на ТО
     */
    @POST("order/techService/findMaster")
    Observable<GetTechnicalServiceMasterResponse> getTechnicalServiceMasters(@Body GetTechnicalServiceMasterRequest request);

    /**
     * Получить доступные сроки для записи на ТО
     *
     * @param request тело запроса
     * @return список доступных сроков для записи на ТО
     */
    @POST("order/techService/getVariants")
    Observable<GetTechnicalServicingTimeVariantsResponse> getTechnicalServicingTimeVariants(@Body GetTechnicalServicingTimeVariantsRequest request);

    /**
     * Записаться на ТО
     *
     * @param body тело запроса
     * @return ответ на запись на ТО
     */
    @POST("order/techService/sendOrder")
    Observable<CreateTechnicalServicingOrderResponse> createTechnicalServicingOrderRequest(@Body CreateTechnicalServicingOrderRequest body);

    /**
     * Отменить запись на ТО
     *
     * @param request тело запроса
     * @return BaseBody с ответом
     */
    @POST("order/techService/deleteRecord")
    Observable<BaseBody> undoMaintenanceRecording(@Body UndoMaintenanceRecordingRequest request);

    /**
     * Получить информацию о записи на ТО
     *
     * @param body тело запроса
     * @return информация о записи на ТО
     */
    @POST("order/techService/getRecordDetail")
    Observable<GetMaintenanceRecordInfoResponse> getMaintenanceRecordingInfo(@Body GetMaintenanceRecordInfoRequest body);

    /**
     * Перезвонить
     *
     * @param request тело запроса
     * @return BaseBody с ответом
     */
    @POST("callFeedbackTo")
    Observable<BaseBody> callFeedbackTo(@Body CallFeedbackToRequest request);

    /**
     * получить список работ из справочника
     *
     * @param request тело запроса
     * @return список работ
     */
    @POST("order/techService/getStandartWorks")
    Observable<List<GetStandardWorksResponse>> getStandardWorks(@Body GetStandardWorksRequest request);

    /**
     * получить характеристики работы для авто
     *
     * @param request тело запроса
     * @return Observable с характеристиками работы для авто
     */
    @POST("order/techService/getWorkSpecification")
    Observable<GetWorkSpecificationResponse> getWorkSpecification(@Body GetWorkSpecificationRequest request);

    /**
     * Сообщает серверу, что приложение оценено
     *
     * @return BaseBody с ответом
     */
    @POST("setAppAssessed")
    Observable<BaseBody> setAppAssessed();

    /**
     * Получить типы работ по шиномонтажу
     *
     * @param request тело запроса
     * @return список типов работ по шиномонтажу
     */
    @POST("order/techService/getTireFittingWorks")
    Observable<List<GetTireFittingWorksResponse>> getTireFittingWorks(@Body GetTireFittingWorksRequest request);

    /**
     * получить дату просрочки колес
     *
     * @param request тело запроса
     * @return Observable с датой просрочки колес
     */
    @POST("order/techService/wheelsOnStorageStatus")
    Observable<GetWheelsOnStorageStatusResponse> getWheelsOnStorageStatus(@Body GetWheelsOnStorageStatusRequest request);

    /**
     * получить список мест  для шиномонтажа
     *
     * @param request тело запроса
     * @return Observable со списком мест
     */
    @POST("order/techService/getVariantsForTireFitting")
    Observable<GetVariantsForTireFittingResponse> getVariantsForTireFitting(@Body GetVariantsForTireFittingRequest request);

    /**
     * Получить типы работ по шиномонтажу по новому запросу
     *
     * @param request тело запроса
     * @return список типов работ по шиномонтажу
     */
    @POST("order/techService/getTireFittingWorksNew")
    Observable<GetTireFittingWorksNewResponse> getTireFittingWorksNew(@Body GetTireFittingWorksRequest request);

    /**
     * Получить расписание работы сервиса
     *
     * @param request тело запроса
     * @return Observable с расписанием работы сервиса
     */
    @POST("order/techService/getVariantsForMonth")
    Observable<GetVariantsForMonthResponse> getVariantsForMonth(@Body GetVariantsForMonthRequest request);

    /**
     * Получить расписание работы сервиса
     *
     * @param request тело запроса
     * @return Observable с расписанием работы сервиса
     */
    @POST("order/techService/getVariantsForDay")
    Observable<GetVariantsForDayResponse> getVariantsForDay(@Body GetVariantsForDayRequest request);
}
