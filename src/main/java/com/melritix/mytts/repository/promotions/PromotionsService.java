/*
 * Declares the Retrofit endpoints behind PromotionsRepository. Each method posts to a path
 * relative to the Retrofit base URL and returns an rx Observable that sends the request on each
 * subscription. All but getPromotionsType send their request object as the body, converted by
 * whatever converter the Retrofit instance has.
 */
package com.melritix.mytts.repository.promotions;

import com.melritix.mytts.models.api.request.GetActionStyleRequest;
import com.melritix.mytts.models.api.request.GetActionsMainPageRequest;
import com.melritix.mytts.models.api.request.GetEventRequest;
import com.melritix.mytts.models.api.request.GetPromotionDetailsRequest;
import com.melritix.mytts.models.api.request.GetPromotionFeedbackRequest;
import com.melritix.mytts.models.api.request.GetPromotionsListRequest;
import com.melritix.mytts.models.api.response.BaseBody;
import com.melritix.mytts.models.api.response.GetActionsMainPageResponse;
import com.melritix.mytts.models.api.response.GetPromotionsTypeResponse;
import com.melritix.mytts.models.api.response.newpromotion.GetActionStyleResponse;
import com.melritix.mytts.models.api.response.newpromotion.NewPromotionListResponse;
import com.melritix.mytts.models.api.response.newpromotion.NewPromotionResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface PromotionsService {

    @POST("getActionsListShortNew")
    Observable<NewPromotionListResponse> getNewPromotionsShortList(@Body GetPromotionsListRequest body);

    @POST("getActionDetailNew")
    Observable<NewPromotionResponse> getNewPromotionDetailsWithContacts(@Body GetPromotionDetailsRequest body);

    @POST("getActionsType")
    Observable<GetPromotionsTypeResponse> getPromotionsType();

    /**
     * Named promotionFeedback here but reached through PromotionsRepository.getPromotionFeedback.
     */
    @POST("feedbackAction")
    Observable<BaseBody> promotionFeedback(@Body GetPromotionFeedbackRequest body);

    @POST("getActionsMainPageNew")
    Observable<GetActionsMainPageResponse> getPromotionsMainPageList(@Body GetActionsMainPageRequest body);

    @POST("getActionStyle")
    Observable<GetActionStyleResponse> getActionStyle(@Body GetActionStyleRequest body);

    /**
     * Returns only the BaseBody envelope, which setEvent in PromotionsRepository passes on
     * unchanged.
     */
    @POST("setEvent")
    Observable<BaseBody> setEvent(@Body GetEventRequest body);

}
