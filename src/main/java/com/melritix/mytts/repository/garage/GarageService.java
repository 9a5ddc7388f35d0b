package com.melritix.mytts.repository.garage;

import com.melritix.mytts.models.api.response.GetCarsForSaleResponse;
import com.melritix.mytts.models.api.response.GetMainButtonsResponse;
import com.melritix.mytts.models.api.response.garage.GetGarageStoriesResponse;
import com.melritix.mytts.models.api.response.garage.GetMainScreenOffersResponse;
import com.melritix.mytts.models.garage.PushCode;

import retrofit2.http.POST;

import rx.Observable;

/**
 * Интерфейс сервиса mobile.api для гаража
 */
public interface GarageService {

    /**
     * Получить список кнопок главного экрана
     *
     * @return Observable с списком кнопок
     */
    @POST("getMainScreenIcons")
    Observable<GetMainButtonsResponse> getButtons();

    /**
     * Получить список акций
     *
     * @return Observable с ответом
     */
    @POST("getMainScreenOffers")
    Observable<GetMainScreenOffersResponse> getMainScreenOffers();

    /**
     * Получить список авто из каталога
     *
     * @return Observable с ответом
     */
    @POST("getMainScreenCatalog")
    Observable<GetCarsForSaleResponse> getCarsForSale();

    /**
     * Получить список историй для гаража
     *
     * @return Observable с ответом
     */
    @POST("getMainScreenStoris")
    Observable<GetGarageStoriesResponse> getStories();

    /**
     * Получить PushCode
     *
     * @return Observable с ответом
     */
    @POST("getPushCode")
    Observable<PushCode> getPushCode();
}
