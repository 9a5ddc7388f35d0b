/*
 * Wraps ValuationCarService calls for showroom lookup, car valuation orders and the valuation
 * property list into Observables. Each method builds the request and passes the raw service
 * Observable through RxError.checkOnError and RxUtils.async. It then hands the result to
 * RxDecor.authenticatedObservableApi.
 */
package com.melritix.mytts.repository.valuationcar;

import com.melritix.mytts.models.ShowroomByCity;
import com.melritix.mytts.models.api.request.CreateValuationCarOrderRequest;
import com.melritix.mytts.models.api.request.GetShowroomByCityRequest;
import com.melritix.mytts.models.api.response.BaseBody;
import com.melritix.mytts.models.api.response.GetValuationCarPropListResponse;
import com.melritix.mytts.utils.rx.RxDecor;
import com.melritix.mytts.utils.rx.RxError;
import com.melritix.mytts.utils.rx.loader.RxUtils;

import java.util.List;

import rx.Observable;

public class ValuationCarRepository {

    private final ValuationCarService mApi;

    public ValuationCarRepository(ValuationCarService api) {
        mApi = api;
    }

    /**
     * Unwraps the list from the response envelope with getResponse. Observable.just passes that
     * value on as is, null included, since RxJava 1 permits null items.
     */
    public Observable<List<ShowroomByCity>> getShowroomByCity(long cityId) {
        return RxDecor.authenticatedObservableApi(mApi.getShowroomByCity(new GetShowroomByCityRequest(cityId))
                .compose(RxError.checkOnError())
                .compose(RxUtils.async())
                .flatMap(getShowroomByCityResponse -> Observable.just(getShowroomByCityResponse.getResponse())));
    }

    /**
     * All thirteen values are Strings handed positionally to CreateValuationCarOrderRequest, so a
     * swapped pair still compiles. Keep this parameter order identical to the constructor's.
     */
    public Observable<BaseBody> createValuationCarOrderRequest(String showroomUid, String brand, String model, String year,
                                                               String mileage, String gearBox, String interior,
                                                               String drive, String conditioner, String bodyType,
                                                               String engineCapacity, String comment, String phone) {
        return RxDecor.authenticatedObservableApi(mApi.createValuationCarOrderRequest(
                new CreateValuationCarOrderRequest(showroomUid, brand, model, year, mileage, gearBox, interior,
                        drive, conditioner, bodyType, engineCapacity, comment, phone))
                .compose(RxError.checkOnError())
                .compose(RxUtils.async()));
    }

    /**
     * Unlike getShowroomByCity, this emits the whole response rather than an unwrapped field, and
     * its flatMap sits outside the RxDecor wrapper instead of inside it.
     */
    public Observable<GetValuationCarPropListResponse> getValuationPropList() {
        return RxDecor.authenticatedObservableApi(mApi.getValuationPropList()
                .compose(RxError.checkOnError())
                .compose(RxUtils.async()))
                .flatMap(getValuationCarPropListResponse -> Observable.just(getValuationCarPropListResponse));
    }
}
