/*
 * Turns the car-showcase endpoints of CarShowcaseService into RxJava 1 streams of plain model
 * objects. Each public method builds or forwards a request body and calls the matching service
 * method. It composes RxUtils.async and RxError.checkOnError onto the result and hands the chain
 * to RxDecor.authenticatedObservableApi. The list and detail calls then map each response to the
 * payload it carries. The only state is the injected service, so calls are independent and can be
 * made in any order, and car details get one extra step that fills text copies of four JSON price
 * fields.
 */
package com.melritix.mytts.repository.carshowcase;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.melritix.mytts.models.CarDescriptions;
import com.melritix.mytts.models.ShowcaseBrandForModel;
import com.melritix.mytts.models.ShowcaseCarBrand;
import com.melritix.mytts.models.ShowcaseCarsList;
import com.melritix.mytts.models.ShowcaseComplectationBrands;
import com.melritix.mytts.models.api.City;
import com.melritix.mytts.models.api.request.CarForSaleFeedbackRequest;
import com.melritix.mytts.models.api.request.GetBrandsByCityRequest;
import com.melritix.mytts.models.api.request.GetCarDescriptionsRequest;
import com.melritix.mytts.models.api.request.GetShowcaseCarsListById;
import com.melritix.mytts.models.api.request.GetShowcaseCarsListRequest;
import com.melritix.mytts.models.api.request.GetShowcaseComplectationsRequest;
import com.melritix.mytts.models.api.request.GetShowcaseModelsRequest;
import com.melritix.mytts.models.api.request.SendFavoriteRequest;
import com.melritix.mytts.models.api.request.VinFeedbackRequest;
import com.melritix.mytts.models.api.response.BaseBody;
import com.melritix.mytts.models.api.response.GetAdditionalOptionsResponse;
import com.melritix.mytts.models.api.response.GetCarDescriptionsResponse;
import com.melritix.mytts.utils.rx.RxDecor;
import com.melritix.mytts.utils.rx.RxError;
import com.melritix.mytts.utils.rx.loader.RxUtils;

import java.util.List;

import rx.Observable;

public class CarShowcaseRepository {

    /**
     * Service whose methods issue the HTTP calls; set once in the constructor and never replaced.
     */
    private final CarShowcaseService mApi;

    public CarShowcaseRepository(CarShowcaseService api) {
        mApi = api;
    }

    /**
     * Takes no arguments and emits the city list pulled from the single response; as in most
     * methods here, async is composed before the error check.
     */
    public Observable<List<City>> getCities() {
        return RxDecor.authenticatedObservableApi(mApi.getCities()
                .compose(RxUtils.async())
                .compose(RxError.checkOnError())
                .flatMap(getCitiesResponse -> Observable.just(getCitiesResponse.getCities()))
        );
    }

    /**
     * Unlike its neighbours, the error check is composed before async, and the mapping to
     * getBrands() is applied to the wrapper's result rather than inside the wrapped service
     * stream.
     */
    public Observable<List<ShowcaseCarBrand>> getBrandsByCity(String cityID) {
        return RxDecor.authenticatedObservableApi(mApi.getBrandsByCity(new GetBrandsByCityRequest(cityID))
                .compose(RxError.checkOnError())
                .compose(RxUtils.async())
        ).flatMap(getBrandsForSaleResponse -> Observable.just(getBrandsForSaleResponse.getBrands()));
    }

    /**
     * Sends the city id together with a whole list of brand ids in one GetShowcaseModelsRequest,
     * so several brands are queried in a single call, and emits the getBrandsWithModels() list.
     */
    public Observable<List<ShowcaseBrandForModel>> getModelsByBrands(String cityID, List<Long> brandID) {
        return RxDecor.authenticatedObservableApi(mApi.getModelsByBrands(new GetShowcaseModelsRequest(cityID, brandID))
                .compose(RxUtils.async())
                .compose(RxError.checkOnError())
                .flatMap(getShowcaseModelsResponse -> Observable.just(getShowcaseModelsResponse.getBrandsWithModels()))
        );
    }

    /**
     * Same shape as getModelsByBrands, one level down: a city id and a list of model ids go out,
     * and the getComplectationBrands() list comes back.
     */
    public Observable<List<ShowcaseComplectationBrands>> getComplectationsByModels(String cityID, List<Long> modelID) {
        return RxDecor.authenticatedObservableApi(mApi.getComplectationsByModels(new GetShowcaseComplectationsRequest(cityID, modelID))
                .compose(RxUtils.async())
                .compose(RxError.checkOnError())
                .flatMap(getShowcaseComplectationsResponse -> Observable.just(getShowcaseComplectationsResponse.getComplectationBrands()))
        );
    }

    /**
     * Emits the whole response object rather than a field of it; flatMap(Observable::just) passes
     * each item through unchanged.
     */
    public Observable<GetAdditionalOptionsResponse> getAdditionalOptions() {
        return RxDecor.authenticatedObservableApi(mApi.getAdditionalOptions()
                .compose(RxError.checkOnError())
                .compose(RxUtils.async())
                .flatMap(Observable::just)
        );
    }

    /**
     * Forwards the caller-built request as is, so every search parameter comes from that object;
     * emits only the car list.
     */
    public Observable<List<ShowcaseCarsList>> getShowcaseCarsList(GetShowcaseCarsListRequest getShowcaseCarsListRequest) {
        return RxDecor.authenticatedObservableApi(mApi.getShowcaseCarsList(getShowcaseCarsListRequest)
                .compose(RxUtils.async())
                .compose(RxError.checkOnError())
                .flatMap(getCarsList -> Observable.just(getCarsList.getCarsList()))
        );
    }

    /**
     * Wraps the car id in a GetCarDescriptionsRequest and routes the response through
     * deserializeJsonNode before emitting the car's details.
     */
    public Observable<CarDescriptions> getCarDescriptions(Long carId) {
        return RxDecor.authenticatedObservableApi(mApi.getCarDescriptions(new GetCarDescriptionsRequest(carId))
                .compose(RxUtils.async())
                .compose(RxError.checkOnError())
                .flatMap(this::deserializeJsonNode)
        );
    }

    /**
     * Copies four JSON tree fields of the response's CarDescriptions into their String
     * counterparts with Jackson's treeToValue and emits that same object, now filled in; a numeric
     * node such as 1500000 becomes the text "1500000".
     */
    private Observable<CarDescriptions> deserializeJsonNode(GetCarDescriptionsResponse getCarDescriptionsResponse) {
        CarDescriptions carDescriptions = getCarDescriptionsResponse.getCarDescriptions();
        // A new mapper is created on each call and shared by the four conversions below.
        ObjectMapper mapper = new ObjectMapper();
        // A node that can't be converted leaves its string field unset
        try {
            // Each field has its own try block, so a failure on the price does not stop the sale
            // price or the two discounts from being converted.
            carDescriptions.setPriceString(mapper.treeToValue(carDescriptions.getPrice(), String.class));
        } catch (Throwable t) {
        }
        try {
            carDescriptions.setPriceSaleString(mapper.treeToValue(carDescriptions.getPriceSale(), String.class));
        } catch (Throwable t) {
        }
        try {
            carDescriptions.setCreditDiscountString(mapper.treeToValue(carDescriptions.getCreditDiscount(), String.class));
        } catch (Throwable t) {
        }
        try {
            carDescriptions.setTradeinDiscountString(mapper.treeToValue(carDescriptions.getTradeInDiscount(), String.class));
        } catch (Throwable t) {
        }
        return Observable.just(carDescriptions);
    }

    /**
     * Fetches cars by an explicit id list; ids, offset and countResult go into the request
     * unchanged, and the reply is unwrapped to its car list just like getShowcaseCarsList.
     */
    public Observable<List<ShowcaseCarsList>> getCarsListById(List<Long> carsId, Integer offset, Integer countResult) {
        return RxDecor.authenticatedObservableApi(mApi.getCarsListById(new GetShowcaseCarsListById(carsId, offset, countResult))
                .compose(RxUtils.async())
                .compose(RxError.checkOnError())
                .flatMap(getCarsList -> Observable.just(getCarsList.getCarsList()))
        );
    }

    /**
     * This and the two form submissions below emit the server's BaseBody as is, with no mapping
     * step; they differ only in service method and request type.
     */
    public Observable<BaseBody> requestVinFeedbackUsedAuto(VinFeedbackRequest vinFeedbackRequest) {
        return RxDecor.authenticatedObservableApi(mApi.requestVinFeedbackUsedAuto(vinFeedbackRequest)
                .compose(RxUtils.async())
                .compose(RxError.checkOnError())
        );
    }

    public Observable<BaseBody> requestFeedbackNewAuto(CarForSaleFeedbackRequest carForSaleFeedbackRequest) {
        return RxDecor.authenticatedObservableApi(mApi.requestFeedbackNewAuto(carForSaleFeedbackRequest)
                .compose(RxUtils.async())
                .compose(RxError.checkOnError())
        );
    }

    public Observable<BaseBody> sendFavoriteEvent(SendFavoriteRequest sendFavoriteRequest) {
        return RxDecor.authenticatedObservableApi(mApi.sendFavoriteEvent(sendFavoriteRequest)
                .compose(RxUtils.async())
                .compose(RxError.checkOnError())
        );
    }
}
