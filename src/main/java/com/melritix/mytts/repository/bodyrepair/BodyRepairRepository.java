/*
 * Exposes the two body-repair calls of BodyRepairService as Observables. Each method builds the
 * request body from plain arguments, applies RxError.checkOnError() and then RxUtils.async() to
 * the service's Observable, and passes the chain to RxDecor.authenticatedObservableApi. The
 * injected service is the only state.
 */
package com.melritix.mytts.repository.bodyrepair;

import com.melritix.mytts.models.ServiceCenterShortInfo;
import com.melritix.mytts.models.api.request.CreateBodyRepairOrderRequest;
import com.melritix.mytts.models.api.request.GetBodyRepairServiceCentersByCityRequest;
import com.melritix.mytts.models.api.response.BaseBody;
import com.melritix.mytts.utils.rx.RxDecor;
import com.melritix.mytts.utils.rx.RxError;
import com.melritix.mytts.utils.rx.loader.RxUtils;

import java.util.List;

import rx.Observable;

public class BodyRepairRepository {

    private final BodyRepairService mApi;

    public BodyRepairRepository(BodyRepairService api) {
        mApi = api;
    }

    /**
     * Posts the city id to "getUkrByCity" and emits only response.getResponse(). The flatMap to
     * Observable.just works as a plain map, and it runs after async.
     */
    public Observable<List<ServiceCenterShortInfo>> getBodyRepairServiceCentersByCity(long cityId) {
        return RxDecor.authenticatedObservableApi(mApi.getBodyRepairServiceCentersByCity(new GetBodyRepairServiceCentersByCityRequest(cityId))
                .compose(RxError.checkOnError())
                .compose(RxUtils.async())
                .flatMap(response -> Observable.just(response.getResponse())));
    }

    /**
     * Posts the service center uid and comment to "callUkr" and emits the BaseBody reply as it is.
     */
    public Observable<BaseBody> createBodyRepairOrderRequest(String serviceCenterUid, String comment) {
        return RxDecor.authenticatedObservableApi(mApi.createBodyRepairOrderRequest(new CreateBodyRepairOrderRequest(serviceCenterUid, comment))
                .compose(RxError.checkOnError())
                .compose(RxUtils.async()));
    }



}
