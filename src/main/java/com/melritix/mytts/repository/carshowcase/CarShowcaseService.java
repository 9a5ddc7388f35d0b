/*
 * Declares the car-showcase HTTP API as a Retrofit interface. Each method is a POST to a path
 * relative to the base URL of the Retrofit instance that builds it. It returns an RxJava 1
 * Observable of the parsed response, so that instance needs an RxJava 1 call adapter. Objects
 * marked @Body are serialized by that instance's converter, while getCities and
 * getAdditionalOptions take no body. The first eight paths read showcase data, and the forms/
 * paths submit user actions and answer with a bare BaseBody.
 */
package com.melritix.mytts.repository.carshowcase;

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
import com.melritix.mytts.models.api.response.GetCitiesResponse;
import com.melritix.mytts.models.api.response.GetShowcaseBrandsResponse;
import com.melritix.mytts.models.api.response.GetShowcaseCarsListByIdResponse;
import com.melritix.mytts.models.api.response.GetShowcaseCarsListResponse;
import com.melritix.mytts.models.api.response.GetShowcaseComplectationsResponse;
import com.melritix.mytts.models.api.response.GetShowcaseModelsResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * CarShowcaseRepository wraps each of these raw calls with threading, error checking and the
 * authenticated wrapper.
 */
public interface CarShowcaseService {
    @POST("getCitiesTradeIn")
    Observable<GetCitiesResponse> getCities();

    @POST("getBrandsTradeIn")
    Observable<GetShowcaseBrandsResponse> getBrandsByCity(@Body GetBrandsByCityRequest getBrandsByCityRequest);

    @POST("getModelTradeIn")
    Observable<GetShowcaseModelsResponse> getModelsByBrands(@Body GetShowcaseModelsRequest getShowcaseModelsRequest);

    @POST("getEquipmentTradeIn")
    Observable<GetShowcaseComplectationsResponse> getComplectationsByModels(@Body GetShowcaseComplectationsRequest getShowcaseComplectationsRequest);

    @POST("getOptionTradeIn")
    Observable<GetAdditionalOptionsResponse> getAdditionalOptions();

    @POST("getListAutoTradeIn")
    Observable<GetShowcaseCarsListResponse> getShowcaseCarsList(@Body GetShowcaseCarsListRequest getShowcaseCarsListRequest);

    @POST("getAutoTradeIn")
    Observable<GetCarDescriptionsResponse> getCarDescriptions(@Body GetCarDescriptionsRequest getCarDescriptionsRequest);

    /**
     * Takes an id list with offset and count, unlike getListAutoTradeIn, which takes a
     * caller-built request object.
     */
    @POST("getListAutoIdsTradeIn")
    Observable<GetShowcaseCarsListByIdResponse> getCarsListById(@Body GetShowcaseCarsListById getCarsListById);

    /**
     * The forms endpoints reply with BaseBody only; no other payload type is declared for them.
     */
    @POST("forms/feedbackUsedAuto")
    Observable<BaseBody> requestVinFeedbackUsedAuto(@Body VinFeedbackRequest vinFeedbackRequest);

    @POST("forms/feedbackNewAuto")
    Observable<BaseBody> requestFeedbackNewAuto(@Body CarForSaleFeedbackRequest carForSaleFeedbackRequest);

    @POST("forms/sendFavoriteEvent")
    Observable<BaseBody> sendFavoriteEvent(@Body SendFavoriteRequest sendFavoriteRequest);

}
