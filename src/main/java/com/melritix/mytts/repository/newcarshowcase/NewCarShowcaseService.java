/*
 * Declares the Retrofit endpoints for the new-car showcase, and Retrofit generates the
 * implementation that NewCarShowcaseRepository calls. Each method is a POST whose relative path is
 * resolved against the client's base URL. Methods with a @Body parameter have that object
 * serialized by the configured converter, and the rest post with no body. Every call returns an
 * RxJava 1 Observable of its typed response.
 */
package com.melritix.mytts.repository.newcarshowcase;

import com.melritix.mytts.models.api.request.GetBrandsByCityRequest;
import com.melritix.mytts.models.api.request.GetCarDescriptionsRequest;
import com.melritix.mytts.models.api.request.GetNewAutoFeedbackRequest;
import com.melritix.mytts.models.api.request.GetNewShowcaseCarsListRequest;
import com.melritix.mytts.models.api.request.GetNewShowroomCityAddressRequest;
import com.melritix.mytts.models.api.request.GetShowcaseCarsListById;
import com.melritix.mytts.models.api.request.GetShowcaseModelsRequest;
import com.melritix.mytts.models.api.response.BaseBody;
import com.melritix.mytts.models.api.response.GetCarsCountResponse;
import com.melritix.mytts.models.api.response.GetCitiesResponse;
import com.melritix.mytts.models.api.response.GetNewAdditionalOptionsResponse;
import com.melritix.mytts.models.api.response.GetNewCarDescriptionsResponse;
import com.melritix.mytts.models.api.response.GetNewShowcaseCarsListByIdResponse;
import com.melritix.mytts.models.api.response.GetNewShowcaseCarsListResponse;
import com.melritix.mytts.models.api.response.GetNewShowroomCityAddressResponse;
import com.melritix.mytts.models.api.response.GetShowcaseBrandsResponse;
import com.melritix.mytts.models.api.response.GetShowcaseModelsResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface NewCarShowcaseService {

    /**
     * Posts with no body; the repository reads the city list out of the response.
     */
    @POST("getCitiesNewCar")
    Observable<GetCitiesResponse> getCities();

    @POST("getBrandsNewCar")
    Observable<GetShowcaseBrandsResponse> getBrandsByCity(@Body GetBrandsByCityRequest getBrandsByCityRequest);

    @POST("getModelNewCar")
    Observable<GetShowcaseModelsResponse> getModelsByBrands(@Body GetShowcaseModelsRequest getShowcaseModelsRequest);

    @POST("getOptionNewCar")
    Observable<GetNewAdditionalOptionsResponse> getAdditionalOptions();

    @POST("getListAutoNewCar")
    Observable<GetNewShowcaseCarsListResponse> getNewShowcaseCarsList(@Body GetNewShowcaseCarsListRequest getShowcaseCarsListRequest);

    /**
     * Uses a different path and response type from getListAutoNewCar, though the repository
     * exposes both results as a list of NewShowcaseCarsList.
     */
    @POST("getListAutoIdsNewCar")
    Observable<GetNewShowcaseCarsListByIdResponse>getCarsListById(@Body GetShowcaseCarsListById getShowcaseCarsListById);

    /**
     * Takes no body; the repository emits only the CarsCount field of this response.
     */
    @POST("getCountNewCarAndTradeIn")
    Observable<GetCarsCountResponse> getCarsCount();

    /**
     * The response carries its prices as JSON tree nodes, which the repository's
     * deserializeJsonNode converts to strings.
     */
    @POST("getAutoNewCar")
    Observable<GetNewCarDescriptionsResponse> getNewCarDescriptions(@Body GetCarDescriptionsRequest getCarDescriptionsRequest);

    @POST("getShowroomCityAddress")
    Observable<GetNewShowroomCityAddressResponse> getNewShowroomList(@Body GetNewShowroomCityAddressRequest getShowroomCityAddressRequest);

    /**
     * Declares only BaseBody as the reply, so callers get no payload beyond it.
     */
    @POST("feedbackNewAuto")
    Observable<BaseBody> newAutoFeedback(@Body GetNewAutoFeedbackRequest getNewAutoFeedbackRequest);

}
