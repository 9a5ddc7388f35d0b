package com.melritix.mytts.repository.maintenance;

import com.melritix.mytts.models.Maintenance;
import com.melritix.mytts.models.MaintenanceRecordingInfo;
import com.melritix.mytts.models.MaintenanceType;
import com.melritix.mytts.models.Master;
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
import com.melritix.mytts.utils.rx.RxDecor;
import com.melritix.mytts.utils.rx.RxError;
import com.melritix.mytts.utils.rx.loader.RxUtils;

import java.util.Date;
import java.util.List;

import rx.Observable;

/**
 * Репозиторий для запросов ТО
 */
public class MaintenanceRepository {
    /**
     * Every request in this repository goes through this service; only some chains are wrapped by
     * RxDecor.authenticatedObservableApi.
     */
    private final MaintenanceService mApi;

    /**
     * Создание репозитория
     *
     * @param api объект сервиса
     */
    public MaintenanceRepository(MaintenanceService api) {
        mApi = api;
    }

    /**
     * Получить список рекомендованного технического обслуживания
     *
     * @param carUid            UID автомобиля
     * @param odometer_readings одометр
     * @return список рекомендованного ТО авто
     */
    public Observable<GetRecommendedMaintenanceResponse> getRecommendedMaintenance(String carUid, Integer odometer_readings) {
        // The doOnNext changes the response object in place before subscribers see it, so they
        // read the recommended maintenance from the response itself.
        return RxDecor.authenticatedObservableApi(mApi.getRecommendedMaintenance(new GetRecommendedMaintenanceRequest(carUid, odometer_readings))
                .compose(RxError.checkOnError())
                .compose(RxUtils.async())
                .doOnNext(getRecommendedMaintenanceResponse -> {
                    // если не передан uid предложенного экрана
                    String recommendedMaintenanceUid = getRecommendedMaintenanceResponse.getRecommendedMaintenanceUid();
                    // A null uid and an empty uid are treated the same way: the last element of
                    // the maintenance list becomes the recommendation.
                    if (recommendedMaintenanceUid == null ||
                            recommendedMaintenanceUid.isEmpty()) {
                        // рекомендовать самый последний экран
                        if (!getRecommendedMaintenanceResponse.getMaintenanceList().isEmpty())
                        getRecommendedMaintenanceResponse
                                .setRecommendedMaintenance(getRecommendedMaintenanceResponse
                                        .getMaintenanceList()
                                        .get(getRecommendedMaintenanceResponse.getMaintenanceList().size() - 1));
                        // Returning here skips the uid search below, which would have nothing to
                        // match.
                        return;
                    }
                    // если пришел uid предложенного экран
                    for (Maintenance maintenance : getRecommendedMaintenanceResponse.getMaintenanceList()) {
                        // найти этот экран
                        if (maintenance.getUid().equals(recommendedMaintenanceUid)) {
                            // рекомендовать его
                            getRecommendedMaintenanceResponse.setRecommendedMaintenance(maintenance);
                            // The first list entry whose uid equals the recommended uid wins. If
                            // no entry matches, this code never calls setRecommendedMaintenance
                            // and the response keeps whatever it already held.
                            return;
                        }
                    }

                }));
    }

    /**
     * Получить список опций для номера то
     *
     * @param carUid          UID автомобиля
     * @param maintenanceUid  UID экрана
     * @param serviceCenterId ID сервис
     * @return данные о номере и регламенте ТО
     */
    public Observable<GetMaintenanceTypesResponse> getMaintenanceTypes(String carUid, String maintenanceUid, String serviceCenterId) {
        // This is a plain pass-through. The three identifiers go into the request unchanged and in
        // this order.
        return RxDecor.authenticatedObservableApi(mApi.getMaintenanceTypes(new GetMaintenanceTypesRequest(carUid, maintenanceUid, serviceCenterId))
                .compose(RxError.checkOnError())
                .compose(RxUtils.async()));
    }

    /**
     * Получить свободных мастеров на ТО
     *
     * @param uid             UID автомобиля
     * @param serviceCenterId ID сервис
     * @return свободные мастера на ТО
     */
    public Observable<GetTechnicalServiceMasterResponse> getTechnicalServicingMasters(String uid, String serviceCenterId) {
        // The uid parameter is sent as the first request field, next to the service center id.
        return RxDecor.authenticatedObservableApi(mApi.getTechnicalServiceMasters(new GetTechnicalServiceMasterRequest(uid, serviceCenterId))
                .compose(RxError.checkOnError())
                .compose(RxUtils.async()));
    }

    /**
     * Получить доступные сроки для записи на ТО
     *
     * @param carUid              UID автомобиля
     * @param serviceCenterUid    UID сервиса
     * @param chosenMaintenance   выбранный номер регламента ТО
     * @param checkedMaintenance  выбранный тип регламента ТО
     * @param enteredComment      комментарий
     * @param desiredDate         Желаемая дата записи
     * @param checkedStandardWork выбранная работа
     * @param chosenMaster        выбранный мастер
     * @return список доступных сроков для записи на ТО
     */
    public Observable<GetTechnicalServicingTimeVariantsResponse> getTechnicalServicingTimeVariants(String carUid,
                                                                                                   String serviceCenterUid,
                                                                                                   Maintenance chosenMaintenance,
                                                                                                   MaintenanceType checkedMaintenance,
                                                                                                   String enteredComment,
                                                                                                   Date desiredDate,
                                                                                                   String checkedStandardWork,
                                                                                                   Master chosenMaster) {
        // A missing maintenance or maintenance type is sent as a null uid, not an empty string;
        // the month and day methods below differ on this.
        String chosenMaintenanceUid = chosenMaintenance != null ? chosenMaintenance.getUid() : null;
        String checkedMaintenanceUid = checkedMaintenance != null ? checkedMaintenance.getUid() : null;
        // When a maintenance is chosen but no type is checked, the caller's comment is dropped. It
        // is replaced by the literal prefix followed by the maintenance description. For example,
        // description "X" gives "2131887399X".
        if (chosenMaintenance != null && checkedMaintenance == null) enteredComment = "2131887399" + chosenMaintenance.getDescription();
        // A missing master is replaced by a new Master, so getUidMaster below is always called on
        // a real object.
        Master master = chosenMaster != null ? chosenMaster : new Master();

        // The request receives the derived uids and comment, not the original objects.
        return RxDecor.authenticatedObservableApi(mApi.getTechnicalServicingTimeVariants(new GetTechnicalServicingTimeVariantsRequest(carUid, serviceCenterUid, chosenMaintenanceUid, checkedMaintenanceUid,
                enteredComment, desiredDate, checkedStandardWork, master.getUidMaster()))
                .compose(RxError.checkOnError())
                .compose(RxUtils.async()));
    }

    /**
     * Записаться на ТО
     *
     * @param carUid              UID автомобиля
     * @param serviceCenterUid    UID сервиса
     * @param chosenMaintenance   выбранный номер регламента ТО
     * @param checkedMaintenance  выбранный тип регламента ТО
     * @param enteredComment      комментарий
     * @param checkedStandardWork выбранная работа
     * @param chosenDate          Желаемая дата записи
     * @param chosenMaster        выбранный мастер
     * @return ответ на запись на ТО
     */
    public Observable<CreateTechnicalServicingOrderResponse> createTechnicalServicingOrderRequest(String carUid,
                                                                                                  String serviceCenterUid,
                                                                                                  Maintenance chosenMaintenance,
                                                                                                  MaintenanceType checkedMaintenance,
                                                                                                  String enteredComment,
                                                                                                  String checkedStandardWork,
                                                                                                  Date chosenDate,
                                                                                                  String chosenMaster) {
        // The uid and comment rules are the same as in getTechnicalServicingTimeVariants; keep the
        // two in step so the variants shown match the order that is sent.
        String chosenMaintenanceUid = chosenMaintenance != null ? chosenMaintenance.getUid() : null;
        String checkedMaintenanceUid = checkedMaintenance != null ? checkedMaintenance.getUid() : null;
        // The prefix replacement from getTechnicalServicingTimeVariants is repeated here, so the
        // comment stored with the order matches the one used when variants were requested.
        if (chosenMaintenance != null && checkedMaintenance == null)
            enteredComment = "2131887399" + chosenMaintenance.getDescription();

        // Here chosenMaster is already a uid string and is passed as is. This chain is not wrapped
        // by RxDecor.authenticatedObservableApi.
        return mApi.createTechnicalServicingOrderRequest(new CreateTechnicalServicingOrderRequest(carUid, serviceCenterUid, chosenMaintenanceUid, checkedMaintenanceUid,
                enteredComment, checkedStandardWork, chosenDate, chosenMaster))
                .compose(RxError.checkOnError())
                .compose(RxUtils.async());
    }

    /**
     * Отменить запись на ТО
     *
     * @param orderId UID записи на ТО
     * @return BaseBody с ответом
     */
    public Observable<BaseBody> undoMaintenanceRecording(String orderId) {
        // No authenticated wrapper is applied to cancelling a recording.
        return mApi.undoMaintenanceRecording(new UndoMaintenanceRecordingRequest(orderId))
                .compose(RxError.checkOnError())
                .compose(RxUtils.async());
    }

    /**
     * Получить информацию о записи на ТО
     *
     * @param orderId UID записи на ТО
     * @return информация о записи на ТО
     */
    public Observable<MaintenanceRecordingInfo> getMaintenanceRecordingInfo(String orderId) {
        // The map runs before async, so subscribers get only MaintenanceRecordingInfo, never the
        // wrapping response.
        return mApi.getMaintenanceRecordingInfo(new GetMaintenanceRecordInfoRequest(orderId))
                .compose(RxError.checkOnError())
                .map(GetMaintenanceRecordInfoResponse::getRecordingInfo)
                .compose(RxUtils.async());
    }

    /**
     * Перезвонить
     *
     * @param orderId UID сервиса
     * @return BaseBody с ответом
     */
    public Observable<BaseBody> callFeedbackTo(String orderId) {
        // The orderId value is sent in a CallFeedbackToRequest and is not interpreted here.
        return mApi.callFeedbackTo(new CallFeedbackToRequest(orderId))
                .compose(RxError.checkOnError())
                .compose(RxUtils.async());
    }

    /**
     * получить список работ из справочника
     *
     * @param carUid UID автомобиля
     * @return список работ
     */
    public Observable<List<GetStandardWorksResponse>> getStandardWorks(String carUid) {
        // This chain has no RxError.checkOnError step. The list is passed on exactly as the
        // service returns it.
        return mApi.getStandardWorks(new GetStandardWorksRequest(carUid))
                .compose(RxUtils.async());
    }

    /**
     * получить характеристики работы для авто
     *
     * @param carUid     UID авто
     * @param workUid    UID работы
     * @param serviceUid UID сервиса
     * @return Observable с характеристиками работы для авто
     */
    public Observable<GetWorkSpecificationResponse> getWorkSpecification(String carUid, String workUid, String serviceUid) {
        // The three uids go into the request in the order carUid, workUid, serviceUid.
        return mApi.getWorkSpecification(new GetWorkSpecificationRequest(carUid, workUid, serviceUid))
                .compose(RxError.checkOnError())
                .compose(RxUtils.async());
    }

    /**
     * Сообщает серверу, что приложение оценено
     *
     * @return BaseBody с ответом
     */
    public Observable<BaseBody> setAppAssessed() {
        // The request has no body; only the endpoint call itself is made.
        return mApi.setAppAssessed()
                .compose(RxError.checkOnError())
                .compose(RxUtils.async());
    }

    /**
     * Получить типы работ по шиномонтажу
     *
     * @param carUid UID автомобиля
     * @return список типов работ по шиномонтажу
     */
    public Observable<List<GetTireFittingWorksResponse>> getTireFittingWorks(String carUid) {
        // Like getStandardWorks, this chain skips RxError.checkOnError.
        return mApi.getTireFittingWorks(new GetTireFittingWorksRequest(carUid))
                .compose(RxUtils.async());
    }

    /**
     * получить дату просрочки колес
     *
     * @param carUid   UID авто
     * @param serviceUid UID сервиса
     * @return Observable с датой просрочки колес
     */
    public Observable<GetWheelsOnStorageStatusResponse> getWheelsOnStorageStatus(String carUid, String serviceUid) {
        // Both uids are required to build the request; this code does not check them.
        return mApi.getWheelsOnStorageStatus(new GetWheelsOnStorageStatusRequest(carUid, serviceUid))
                .compose(RxError.checkOnError())
                .compose(RxUtils.async());
    }

    /**
     * получить список мест  для шиномонтажа
     *
     * @param autoUid        UID авто
     * @param serviceUid     UID сервиса
     * @param tireFittingUid UID типа шиномонтажа
     * @param orderDateTime  дата записи
     * @param serviceInfoUid Сведения о работе
     * @param wheels         статус "колеса снимаются"
     * @param storageUid     UID места хранения
     * @return Observable со списком мест
     */
    public Observable<GetVariantsForTireFittingResponse> getVariantsForTireFitting(String autoUid,
                                                                                   String serviceUid,
                                                                                   String tireFittingUid,
                                                                                   Date orderDateTime,
                                                                                   String serviceInfoUid,
                                                                                   String wheels,
                                                                                   String storageUid) {
        // All seven arguments go into the request unchanged and in parameter order.
        return mApi.getVariantsForTireFitting(new GetVariantsForTireFittingRequest(autoUid, serviceUid,
                tireFittingUid, orderDateTime, serviceInfoUid, wheels, storageUid))
                .compose(RxError.checkOnError())
                .compose(RxUtils.async());
    }

    /**
     * Получить типы работ по шиномонтажу
     *
     * @param carUid UID автомобиля
     * @return список типов работ по шиномонтажу
     */
    public Observable<GetTireFittingWorksNewResponse> getTireFittingWorksNew(String carUid) {
        // The older request type is reused for the new endpoint. Only the response type differs
        // from getTireFittingWorks.
        return mApi.getTireFittingWorksNew(new GetTireFittingWorksRequest(carUid))
                .compose(RxError.checkOnError())
                .compose(RxUtils.async());
    }

    /**
     * получить расписание работы сервиса
     *
     * @param carUid UID авто
     * @param chosenMaintenance   выбранный номер регламента ТО
     * @param serviceCenterUid UID сервиса
     * @param chosenMaintenanceType   выбранный тип регламента ТО
     * @param workRecommendation комментарий
     * @param orderDateTime дата записи
     * @param standardWork UID работы
     * @param chosenMaster выбранный мастер
     * @param wheel ID статуса "колеса снимаются"
     * @param warehouse UID места хранения
     * @param bookingType флаг типа записи
     * @return Observable с расписанием работы сервиса
     */
    public Observable<GetVariantsForMonthResponse> getVariantsForMonth(String carUid,
                                                                         Maintenance chosenMaintenance,
                                                                         String serviceCenterUid,
                                                                         MaintenanceType chosenMaintenanceType,
                                                                         String workRecommendation,
                                                                         Date orderDateTime,
                                                                         String standardWork,
                                                                         Master chosenMaster,
                                                                         String wheel,
                                                                         String warehouse,
                                                                         Integer bookingType) {
        // Defaults are empty strings, unlike the nulls in getTechnicalServicingTimeVariants.
        // Fields that do not apply to the booking type are sent empty.
        String chosenMaintenanceUid = "";
        String checkedMaintenanceUid = "";
        String enteredComment = workRecommendation;
        // Booking type 0 fills only the maintenance fields. Any value other than 0 or 1 sends
        // every uid empty and passes workRecommendation as the comment.
        if (bookingType == 0) {
            if (chosenMaintenance != null) chosenMaintenanceUid = chosenMaintenance.getUid();
            if (chosenMaintenanceType != null) checkedMaintenanceUid = chosenMaintenanceType.getUid();
            // The prefix rule matches getTechnicalServicingTimeVariants. Otherwise the comment
            // falls back to workRecommendation.
            if (chosenMaintenance != null && chosenMaintenanceType == null) enteredComment = "2131887399" + chosenMaintenance.getDescription();
            else enteredComment = workRecommendation;
        }
        String tireFittingUid = "";
        String serviceInfoUid = "";
        // Booking type 1 fills only the two tire fields. The maintenance uids stay empty even if a
        // maintenance was passed.
        if (bookingType == 1) {
            // wheel is sent in the tireFittingUid slot and warehouse in the serviceInfoUid slot,
            // matching the request constructor's order.
            tireFittingUid = wheel;
            serviceInfoUid = warehouse;
        }

        // This chain is not wrapped by RxDecor.authenticatedObservableApi.
        return mApi.getVariantsForMonth(new GetVariantsForMonthRequest(carUid,
                chosenMaintenanceUid,
                serviceCenterUid,
                checkedMaintenanceUid,
                enteredComment,
                orderDateTime,
                standardWork,
                (chosenMaster != null ? chosenMaster : new Master()).getUidMaster(),
                tireFittingUid,
                serviceInfoUid))
                .compose(RxError.checkOnError())
                .compose(RxUtils.async());
    }

    /**
     * получить расписание работы сервиса
     *
     * @param carUid UID авто
     * @param chosenMaintenance  выбранный номер регламента ТО
     * @param serviceCenterUid UID сервиса
     * @param chosenMaintenanceType  выбранный тип регламента ТО
     * @param workRecommendation комментарий
     * @param orderDateTime дата записи
     * @param standardWork UID работы
     * @param chosenMaster выбранный мастер
     * @param wheel ID статуса "колеса снимаются"
     * @param warehouse UID места хранения
     * @param bookingType флаг типа записи
     * @return Observable с расписанием работы сервиса
     */
    public Observable<GetVariantsForDayResponse> getVariantsForDay(String carUid,
                                                                   Maintenance chosenMaintenance,
                                                                   String serviceCenterUid,
                                                                   MaintenanceType chosenMaintenanceType,
                                                                   String workRecommendation,
                                                                   Date orderDateTime,
                                                                   String standardWork,
                                                                   Master chosenMaster,
                                                                   String wheel,
                                                                   String warehouse,
                                                                   Integer bookingType) {
        // This method mirrors getVariantsForMonth field for field. Change both together so the
        // month and day schedules are requested with the same parameters.
        String chosenMaintenanceUid = "";
        String checkedMaintenanceUid = "";
        String enteredComment = workRecommendation;
        // For booking type 0, the rules are the same as in getVariantsForMonth.
        if (bookingType == 0) {
            if (chosenMaintenance != null) chosenMaintenanceUid = chosenMaintenance.getUid();
            if (chosenMaintenanceType != null) checkedMaintenanceUid = chosenMaintenanceType.getUid();
            if (chosenMaintenance != null && chosenMaintenanceType == null) enteredComment = "2131887399" + chosenMaintenance.getDescription();
            else enteredComment = workRecommendation;
        }
        String tireFittingUid = "";
        String serviceInfoUid = "";
        // For booking type 1, the slot mapping is the same as in getVariantsForMonth: wheel goes
        // to tireFittingUid and warehouse to serviceInfoUid.
        if (bookingType == 1) {
            tireFittingUid = wheel;
            serviceInfoUid = warehouse;
        }

        // The argument order must match GetVariantsForDayRequest's constructor, because all of the
        // uids are plain strings.
        return mApi.getVariantsForDay(new GetVariantsForDayRequest(carUid,
                chosenMaintenanceUid,
                serviceCenterUid,
                checkedMaintenanceUid,
                enteredComment,
                orderDateTime,
                standardWork,
                (chosenMaster != null ? chosenMaster : new Master()).getUidMaster(),
                tireFittingUid,
                serviceInfoUid))
                .compose(RxError.checkOnError())
                .compose(RxUtils.async());
    }
}
