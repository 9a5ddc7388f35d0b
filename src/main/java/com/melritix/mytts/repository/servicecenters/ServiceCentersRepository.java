/*
 * Exposes city and service-center lookups as Observables built on ServiceCentersService. Each
 * method takes the Retrofit call and chains RxError.checkOnError and RxUtils.async onto it. Where
 * the server returns a wrapper, it also adds a step that unwraps the list, then passes the chain
 * to RxDecor.authenticatedObservableApi. The order of these steps differs from method to method,
 * so an unwrapping step placed after RxUtils.async runs downstream of it.
 */
package com.melritix.mytts.repository.servicecenters;

import com.melritix.mytts.models.ServiceCenter;
import com.melritix.mytts.models.ServiceCentersGroup;
import com.melritix.mytts.models.api.City;
import com.melritix.mytts.models.api.request.GetServiceCenterWithParametersRequest;
import com.melritix.mytts.models.api.request.GetServiceCentersByBrandRequest;
import com.melritix.mytts.models.api.response.GetServiceCentersGroupResponse;
import com.melritix.mytts.models.api.response.GetServiceCentersResponse;
import com.melritix.mytts.utils.rx.RxDecor;
import com.melritix.mytts.utils.rx.RxError;
import com.melritix.mytts.utils.rx.loader.RxUtils;

import java.util.List;

import rx.Observable;

public class ServiceCentersRepository {

    /**
     * The endpoint interface is the only state; it is set once in the constructor and shared by
     * every method.
     */
    private final ServiceCentersService mApi;

    public ServiceCentersRepository(final ServiceCentersService api) {
        mApi = api;
    }

    public Observable<List<City>> getCities() {
        // RxUtils.async comes before RxError.checkOnError here, unlike the other methods, and the
        // flatMap emits exactly one item per response: that response's city list.
        return RxDecor.authenticatedObservableApi(
                mApi.getCities().compose(RxUtils.async())
                        .compose(RxError.checkOnError())
                        .flatMap(
                                getCitiesResponse -> Observable.just(getCitiesResponse.getCities())
                        )
        );
    }

    public Observable<List<ServiceCenter>> getServiceCenters() {
        // The endpoint already returns the list, so there is nothing to unwrap, and no
        // RxError.checkOnError step is applied.
        return RxDecor.authenticatedObservableApi(mApi.getServiceCenters().compose(RxUtils.async()));
    }


    public Observable<List<ServiceCenter>> getServiceCentersByBrand(Long id) {
        // The boxed id goes straight into the request; the error check sees the raw response
        // before the list is taken out, and RxUtils.async is applied last.
        return RxDecor.authenticatedObservableApi(mApi.getServiceCentersByBrand(new GetServiceCentersByBrandRequest(id))
                .compose(RxError.checkOnError())
                .map(GetServiceCentersResponse::getServiceCenters)
                .compose(RxUtils.async()));
    }

    public Observable<List<ServiceCenter>> getServiceCenterByCity(final long id) {
        // The one-argument request constructor sends only the city id; the method below uses the
        // two-argument form to add the brand.
        return RxDecor.authenticatedObservableApi(mApi.getServiceCenterByCity(new GetServiceCenterWithParametersRequest(id))
                .compose(RxError.checkOnError())
                .map(GetServiceCentersResponse::getServiceCenters)
                .compose(RxUtils.async()));
    }

    public Observable<List<ServiceCenter>> getServiceCenterByCityAndBrand(final long cityId, final long brandId) {
        return RxDecor.authenticatedObservableApi(mApi.getServiceCenterByCityAndBrand(new GetServiceCenterWithParametersRequest(cityId, brandId))
                .compose(RxError.checkOnError())
                .map(GetServiceCentersResponse::getServiceCenters)
                .compose(RxUtils.async()));
    }

    /**
     * RxUtils.async comes before the map here, so the groups are extracted after it.
     */
    public Observable<List<ServiceCentersGroup>> getServiceCentersGroupedByAddress() {
        return RxDecor.authenticatedObservableApi(
                mApi.getServiceCentersGroupedByAddress()
                        .compose(RxError.checkOnError())
                        .compose(RxUtils.async())
                        .map(GetServiceCentersGroupResponse::getServiceCentersGroups)
        );
    }
}
