package com.melritix.mytts.repository.garage;

import com.melritix.mytts.models.api.response.GetCarsForSaleResponse;
import com.melritix.mytts.models.api.response.GetMainButtonsResponse;
import com.melritix.mytts.models.garage.GarageStory;
import com.melritix.mytts.models.garage.MainScreenOffer;
import com.melritix.mytts.models.garage.PushCode;
import com.melritix.mytts.utils.rx.RxDecor;
import com.melritix.mytts.utils.rx.RxError;
import com.melritix.mytts.utils.rx.loader.RxUtils;

import java.util.List;

import rx.Observable;

/**
 * Репозиторий для методов гаража
 */
public class GarageRepository {
    /**
     * Every method below wraps a call on this service, so whatever GarageService is injected
     * decides the endpoints hit.
     */
    private final GarageService mApi;

    /**
     * Создание репозитория
     *
     * @param api объект сервиса
     */
    public GarageRepository(GarageService api) {
        mApi = api;
    }

    /**
     * Получить список кнопок главного экрана
     *
     * @return Observable с списком кнопок
     */
    public Observable<GetMainButtonsResponse> getButtons() {
        // Server errors are checked by RxError before RxUtils.async switches threads, and the
        // whole chain is then wrapped by RxDecor.authenticatedObservableApi.
        return RxDecor.authenticatedObservableApi(mApi.getButtons().compose(RxError.checkOnError()).compose(RxUtils.async()));
    }

    /**
     * Получить список акций
     *
     * @return Observable с ответом
     */
    public Observable<List<MainScreenOffer>> getMainScreenOffers() {
        // The flatMap unwraps the response, so subscribers receive only the offers list and never
        // the response object.
        return RxDecor.authenticatedObservableApi(mApi.getMainScreenOffers().compose(RxError.checkOnError()).compose(RxUtils.async())
                .flatMap(response -> Observable.just(response.getOffers())));
    }

    /**
     * Получить список авто из каталога
     *
     * @return Observable с ответом
     */
    public Observable<GetCarsForSaleResponse> getCarsForSale() {
        // Unlike the other calls here, this chain is not wrapped by
        // RxDecor.authenticatedObservableApi.
        return mApi.getCarsForSale().compose(RxError.checkOnError()).compose(RxUtils.async());
    }

    /**
     * Получить список историй
     *
     * @return Observable со списком историй
     */
    public Observable<List<GarageStory>> getStories() {
        // The stories list is unwrapped the same way as the offers list, inside the authenticated
        // wrapper.
        return RxDecor.authenticatedObservableApi(
                mApi.getStories().compose(RxError.checkOnError()).compose(RxUtils.async())
                        .flatMap(response -> Observable.just(response.getStories()))
        );
    }

    /**
     * Получить PushCode
     *
     * @return Observable с PushCode
     */
    public Observable<PushCode> getPushCode() {
        // PushCode is returned as the raw response body, with no unwrapping step.
        return RxDecor.authenticatedObservableApi(mApi.getPushCode().compose(RxError.checkOnError()).compose(RxUtils.async()));
    }
}
