/*
 * Declares the Retrofit endpoints for cities, service centers and service-center groups, which
 * Retrofit implements at runtime. Each method issues a POST to its path relative to the configured
 * base URL and returns an RxJava Observable of the parsed body. A parameter marked @Body is
 * serialized as the POST body; methods without one send no body.
 */
package com.melritix.mytts.repository.servicecenters;

import com.melritix.mytts.models.ServiceCenter;
import com.melritix.mytts.models.api.request.GetCarShowroomsRequest;
import com.melritix.mytts.models.api.request.GetServiceCenterWithParametersRequest;
import com.melritix.mytts.models.api.request.GetServiceCentersByBrandRequest;
import com.melritix.mytts.models.api.response.GetCarShowroomsResponse;
import com.melritix.mytts.models.api.response.GetCitiesResponse;
import com.melritix.mytts.models.api.response.GetServiceCentersGroupResponse;
import com.melritix.mytts.models.api.response.GetServiceCentersResponse;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface ServiceCentersService {

    @POST("getCities")
    Observable<GetCitiesResponse> getCities();

    /**
     * Unlike the other lookups, the body is parsed straight into a list of ServiceCenter rather
     * than into a response wrapper.
     */
    @POST("getServiceCenter")
    Observable<List<ServiceCenter>> getServiceCenters();

    @POST("getServiceCentersByBrand")
    Observable<GetServiceCentersResponse> getServiceCentersByBrand(@Body GetServiceCentersByBrandRequest getServiceCentersByBrandRequest);

    @POST("getServiceCenterByCity")
    Observable<GetServiceCentersResponse> getServiceCenterByCity(@Body GetServiceCenterWithParametersRequest getServiceCenterByCityRequest);

    /**
     * Takes the same request type as the city-only endpoint, but here the caller fills in both the
     * city id and the brand id.
     */
    @POST("getServiceCenterByCityBrand")
    Observable<GetServiceCentersResponse> getServiceCenterByCityAndBrand(@Body GetServiceCenterWithParametersRequest getServiceCenterByCityAndBrandRequest);

    @POST("getServiceCenterGroup")
    Observable<GetServiceCentersGroupResponse> getServiceCentersGroupedByAddress();

    @POST("getAutosalonsByBrand")
    Observable<GetCarShowroomsResponse> getCarShowroomsByBrands(@Body GetCarShowroomsRequest request);

}
