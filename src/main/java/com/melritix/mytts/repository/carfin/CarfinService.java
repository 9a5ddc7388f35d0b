package com.melritix.mytts.repository.carfin;

import com.melritix.mytts.models.Banks;
import com.melritix.mytts.models.CreditOffer;
import com.melritix.mytts.models.api.request.CarForSaleGetCarfinRequest;
import com.melritix.mytts.models.api.request.CarForSaleSendCarfinRequest;
import com.melritix.mytts.models.api.request.CarForSaleSendCarfinRequestNew;
import com.melritix.mytts.models.api.request.GetCreditCarfinRequest;
import com.melritix.mytts.models.api.response.BaseBody;
import com.melritix.mytts.models.api.response.GetCreditCarfinResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Описание API сервиса, отвечающего за Карфин
 */
public interface CarfinService {

    /**
     * Получение списка банков с интересующими условиями по кредиту
     *
     * @param getCreditCarfinRequest Тело запроса
     * @return {@link GetCreditCarfinResponse}
     */
    @POST("getCreditCarfin")
    Observable<GetCreditCarfinResponse> getCreditCarfin(@Body GetCreditCarfinRequest getCreditCarfinRequest);

    /**
     * Same path as the method above. Retrofit tells the two apart only by Java overload resolution
     * on the body type, and this one parses the reply as Banks.
     */
    @POST("getCreditCarfin")
    Observable<Banks> getCreditCarfin(@Body CarForSaleGetCarfinRequest getCarfinRequest);

    /**
     * Takes the same request type as the getCreditCarfin overload above but calls a separate path
     * and returns a CreditOffer.
     */
    @POST("getCreditCarfinNew")
    Observable<CreditOffer> getCreditCarfinNew(@Body CarForSaleGetCarfinRequest getCarfinRequest);

    /**
     * Отправление заявки на прозвон в определенный банк
     *
     * @param getCreditCarfinRequest Тело запроса
     * @return {@link BaseBody}
     */
    @POST("sendCreditCarfin")
    Observable<BaseBody> sendCreditCarfin(@Body GetCreditCarfinRequest getCreditCarfinRequest);

    /**
     * Same path as the GetCreditCarfinRequest overload, with a different body type.
     */
    @POST("sendCreditCarfin")
    Observable<BaseBody> sendCreditCarfin(@Body CarForSaleSendCarfinRequest getCarfinRequest);

    /**
     * Separate path with its own request type; the reply is read as BaseBody.
     */
    @POST("sendCreditCarfinNew")
    Observable<BaseBody> sendCreditCarfinNew(@Body CarForSaleSendCarfinRequestNew getCarfinRequest);

}
