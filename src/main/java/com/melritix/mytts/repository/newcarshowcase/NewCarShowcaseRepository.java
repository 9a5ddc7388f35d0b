/*
 * Wraps the Retrofit calls of NewCarShowcaseService for the new-car showcase screens. Each public
 * method builds a request body from its arguments where one is needed and calls the service. It
 * then composes RxUtils.async() and RxError.checkOnError() onto the result and passes the chain
 * through RxDecor.authenticatedObservableApi. Most methods then unwrap one field of the response,
 * so callers get the list or model rather than the response envelope. The injected service is the
 * only shared state, and car descriptions take an extra step that turns their JSON price nodes
 * into strings.
 */
package com.melritix.mytts.repository.newcarshowcase;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.melritix.mytts.models.CarsCount;
import com.melritix.mytts.models.NewCarDescriptions;
import com.melritix.mytts.models.NewShowcaseCarsList;
import com.melritix.mytts.models.NewShowroomListInside;
import com.melritix.mytts.models.ShowcaseBrandForModel;
import com.melritix.mytts.models.ShowcaseCarBrand;
import com.melritix.mytts.models.api.City;
import com.melritix.mytts.models.api.request.GetBrandsByCityRequest;
import com.melritix.mytts.models.api.request.GetCarDescriptionsRequest;
import com.melritix.mytts.models.api.request.GetNewAutoFeedbackRequest;
import com.melritix.mytts.models.api.request.GetNewShowcaseCarsListRequest;
import com.melritix.mytts.models.api.request.GetNewShowroomCityAddressRequest;
import com.melritix.mytts.models.api.request.GetShowcaseCarsListById;
import com.melritix.mytts.models.api.request.GetShowcaseModelsRequest;
import com.melritix.mytts.models.api.response.BaseBody;
import com.melritix.mytts.models.api.response.GetNewAdditionalOptionsResponse;
import com.melritix.mytts.models.api.response.GetNewCarDescriptionsResponse;
import com.melritix.mytts.utils.rx.RxDecor;
import com.melritix.mytts.utils.rx.RxError;
import com.melritix.mytts.utils.rx.loader.RxUtils;

import java.util.List;

import rx.Observable;

public class NewCarShowcaseRepository {

    /**
     * Service supplied by the constructor; every call in this class goes through it, and nothing
     * else is stored.
     */
    private final NewCarShowcaseService mApi;


    public NewCarShowcaseRepository(NewCarShowcaseService api) {
        mApi = api;
    }


    /**
     * Sends no body; the flatMap replaces each response with its city list, which makes it act as
     * a plain map.
     */
    public Observable<List<City>> getCities() {
        return RxDecor.authenticatedObservableApi(mApi.getCities()
                .compose(RxUtils.async())
                .compose(RxError.checkOnError())
                .flatMap(response -> Observable.just(response.getCities())));
    }


    /**
     * Unlike most neighbouring methods, checkOnError is composed before async, and the
     * brand-unwrapping flatMap sits outside the RxDecor wrapper, so it applies to whatever the
     * wrapped Observable emits.
     */
    public Observable<List<ShowcaseCarBrand>> getBrandsByCity(String cityId) {
        return RxDecor.authenticatedObservableApi(mApi.getBrandsByCity(new GetBrandsByCityRequest(cityId))
                .compose(RxError.checkOnError())
                .compose(RxUtils.async()))
                .flatMap(response -> Observable.just(response.getBrands()));
    }

    /**
     * The city id and the brand id list are packed into one GetShowcaseModelsRequest; the result
     * is the response's brands-with-models list.
     */
    public Observable<List<ShowcaseBrandForModel>> getModelsByBrands(String cityId, List<Long> brandId) {

        return RxDecor.authenticatedObservableApi(mApi.getModelsByBrands(new GetShowcaseModelsRequest(cityId, brandId)).compose(RxUtils.async())
                .compose(RxError.checkOnError())
                .flatMap(response -> Observable.just(response.getBrandsWithModels())));
    }

    /**
     * Returns the whole response rather than one field, because flatMap(Observable::just) re-emits
     * each item unchanged.
     */
    public Observable<GetNewAdditionalOptionsResponse> getAdditionalOptions() {

        return RxDecor.authenticatedObservableApi(mApi.getAdditionalOptions()
                .compose(RxError.checkOnError())
                .compose(RxUtils.async()).flatMap(Observable::just));
    }

    /**
     * Takes a request the caller has already built instead of building one here, and emits only
     * the cars list of the response.
     */
    public Observable<List<NewShowcaseCarsList>> getShowcaseCarsList(GetNewShowcaseCarsListRequest getShowcaseCarsListRequest) {
        return RxDecor.authenticatedObservableApi(mApi.getNewShowcaseCarsList(getShowcaseCarsListRequest)
                .compose(RxUtils.async())
                .compose(RxError.checkOnError())
                .flatMap(response -> Observable.just(response.getCarsList())));
    }

    /**
     * After the error check, each response goes through deserializeJsonNode, which fills the
     * string price fields before the description reaches the caller.
     */
    public Observable<NewCarDescriptions> getCarDescriptions(Long modelId) {
        return RxDecor.authenticatedObservableApi(mApi.getNewCarDescriptions(new GetCarDescriptionsRequest(modelId))
                .compose(RxUtils.async())
                .compose(RxError.checkOnError()).flatMap(this::deserializeJsonNode));
    }

    /**
     * Copies the price and sale-price JSON nodes into their string fields. Each conversion has its
     * own try block, so a failure on the price does not stop the sale price from being read.
     * Jackson coerces scalar nodes to text, so a numeric node 1500000 yields "1500000", while an
     * object or array node throws and the error is swallowed.
     */
    private Observable<NewCarDescriptions> deserializeJsonNode(GetNewCarDescriptionsResponse getCarDescriptionsResponse) {
        NewCarDescriptions carDescriptions = getCarDescriptionsResponse.getCarDescriptions();

        // A new mapper is created for each response; it only converts nodes that are already
        // parsed, so its default settings are enough.
        ObjectMapper mapper = new ObjectMapper();

        // Prices that cannot be read as strings are left unset
        try {
            carDescriptions.setPriceString(mapper.treeToValue(carDescriptions.getPrice(), String.class));
        } catch (Throwable e) {
        }
        try {
            carDescriptions.setPriceSaleString(mapper.treeToValue(carDescriptions.getPriceSale(), String.class));
        } catch (Throwable e) {
        }

        // Emits the same object that was mutated above, so the subscriber sees the string prices
        // that were filled in.
        return Observable.just(carDescriptions);
    }

    /**
     * The model id list, page and countReturnResult are forwarded unchanged in one request body,
     * and each response emits its cars list.
     */
    public Observable<List<NewShowcaseCarsList>> getCarsListById(List<Long> modelId, Integer page, Integer countReturnResult) {
        return RxDecor.authenticatedObservableApi(mApi.getCarsListById(new GetShowcaseCarsListById(modelId, page, countReturnResult)).compose(RxUtils.async())
                .compose(RxError.checkOnError())
                .flatMap(response -> Observable.just(response.getCarsList())));
    }


    /**
     * Wraps the brand id in a showroom city-address request and emits the showroom list of the
     * response.
     */
    public Observable<List<NewShowroomListInside>> getNewShowroomList(Integer brandId) {
        return RxDecor.authenticatedObservableApi(mApi.getNewShowroomList(new GetNewShowroomCityAddressRequest(brandId)).compose(RxUtils.async())
                .compose(RxError.checkOnError())
                .flatMap(response -> Observable.just(response.getNewShowroomList())));
    }

    /**
     * Sends no body and emits only the CarsCount held in the response.
     */
    public Observable<CarsCount> getCarsCount() {
        return RxDecor.authenticatedObservableApi(mApi.getCarsCount().compose(RxUtils.async())
                .compose(RxError.checkOnError())
                .flatMap(response -> Observable.just(response.getCarsCount())));
    }

    /**
     * All seven arguments are copied into one feedback request. The BaseBody response is returned
     * whole, with checkOnError composed before async as in getBrandsByCity.
     */
    public Observable<BaseBody> getNewAutoFeedback(Integer autoId, String userEmail, String showroomUid,
                                                   String showroomCity, String showroomAddress, String showroomEmail, String phone) {
        return RxDecor.authenticatedObservableApi(mApi.newAutoFeedback(new GetNewAutoFeedbackRequest(autoId, userEmail,
                showroomUid, showroomCity, showroomAddress, showroomEmail, phone))
                .compose(RxError.checkOnError())
                .compose(RxUtils.async()));
    }

}
