/*
 * Turns CarfinService credit calls into Observables. Every method forwards its request object
 * unchanged, applies RxError.checkOnError() and then RxUtils.async(), and wraps the result with
 * RxDecor.authenticatedObservableApi. Several service methods are overloads that post to the same
 * endpoint with different request types. The static type of the argument decides which overload
 * runs, and that in turn decides how the reply is decoded.
 */
package com.melritix.mytts.repository.carfin;

import com.melritix.mytts.models.Bank;
import com.melritix.mytts.models.Banks;
import com.melritix.mytts.models.CreditOffer;
import com.melritix.mytts.models.api.request.CarForSaleGetCarfinRequest;
import com.melritix.mytts.models.api.request.CarForSaleSendCarfinRequest;
import com.melritix.mytts.models.api.request.CarForSaleSendCarfinRequestNew;
import com.melritix.mytts.models.api.request.GetCreditCarfinRequest;
import com.melritix.mytts.models.api.response.BaseBody;
import com.melritix.mytts.utils.rx.RxDecor;
import com.melritix.mytts.utils.rx.RxError;
import com.melritix.mytts.utils.rx.loader.RxUtils;

import java.util.List;

import rx.Observable;

public class CarfinRepository {

    private final CarfinService mApi;

    public CarfinRepository(CarfinService api) {
        mApi = api;
    }

    /**
     * Uses the GetCreditCarfinRequest overload of getCreditCarfin, so the reply is decoded as
     * GetCreditCarfinResponse and only its getBanks() list is emitted.
     */
    public Observable<List<Bank>> getBanks(GetCreditCarfinRequest getCreditCarfinRequest) {
        return RxDecor.authenticatedObservableApi(mApi.getCreditCarfin(getCreditCarfinRequest)
                .compose(RxError.checkOnError())
                .compose(RxUtils.async())
                .flatMap(response -> Observable.just(response.getBanks())));
    }

    /**
     * Posts to the same "sendCreditCarfin" endpoint as the CarForSaleSendCarfinRequest overload
     * below. Which of the two runs depends on the declared type of the argument.
     */
    public Observable<BaseBody> sendCreditCarfin(GetCreditCarfinRequest getCreditCarfinRequest) {
        return RxDecor.authenticatedObservableApi(mApi.sendCreditCarfin(getCreditCarfinRequest)
                .compose(RxError.checkOnError())
                .compose(RxUtils.async()));
    }

    /**
     * Posts to "getCreditCarfin" like getBanks does. The CarForSaleGetCarfinRequest overload
     * decodes the reply as Banks and emits it whole.
     */
    public Observable<Banks> getBanksOffers(CarForSaleGetCarfinRequest getCreditCarfinRequest) {
        return RxDecor.authenticatedObservableApi(mApi.getCreditCarfin(getCreditCarfinRequest)
                .compose(RxError.checkOnError())
                .compose(RxUtils.async()));
    }

    /**
     * Takes the same request type as getBanksOffers but posts to "getCreditCarfinNew" and emits a
     * CreditOffer.
     */
    public Observable<CreditOffer> getCreditOffer(CarForSaleGetCarfinRequest getCreditCarfinRequest) {
        return RxDecor.authenticatedObservableApi(mApi.getCreditCarfinNew(getCreditCarfinRequest)
                .compose(RxError.checkOnError())
                .compose(RxUtils.async()));
    }

    public Observable<BaseBody> sendCreditCarfin(CarForSaleSendCarfinRequest getCreditCarfinRequest) {
        return RxDecor.authenticatedObservableApi(mApi.sendCreditCarfin(getCreditCarfinRequest)
                .compose(RxError.checkOnError())
                .compose(RxUtils.async()));
    }

    public Observable<BaseBody> sendCreditCarfinNew(CarForSaleSendCarfinRequestNew getCreditCarfinRequest) {
        return RxDecor.authenticatedObservableApi(mApi.sendCreditCarfinNew(getCreditCarfinRequest)
                .compose(RxError.checkOnError())
                .compose(RxUtils.async()));
    }

}
