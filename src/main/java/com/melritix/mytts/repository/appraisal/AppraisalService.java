/*
 * Declares the appraisal REST endpoints for Retrofit, which builds the implementation in
 * RepositoryProvider.getServiceInstance. Every call is a POST to a path under carMerchantExpert,
 * relative to the Retrofit base URL. Parameters marked @Body are serialized by the configured
 * converter. Each method returns an RxJava 1 Observable, so AppraisalRepository can compose
 * operators onto it before subscribing.
 */
package com.melritix.mytts.repository.appraisal;

import com.melritix.mytts.models.api.request.GetGenerationsForAppraisalRequest;
import com.melritix.mytts.models.api.request.GetModelForAppraisalRequest;
import com.melritix.mytts.models.api.request.GetModificationsRequest;
import com.melritix.mytts.models.api.request.GetYearForAppraisalRequest;
import com.melritix.mytts.models.api.response.BaseBody;
import com.melritix.mytts.models.api.response.GetBrandForAppraisalResponse;
import com.melritix.mytts.models.api.response.GetGenerationForAppraisalResponse;
import com.melritix.mytts.models.api.response.GetModelForAppraisalResponse;
import com.melritix.mytts.models.api.response.GetYearForAppraisalResponse;
import com.melritix.mytts.models.appraisal.calculation.GetCalculationByTypedVinRequest;
import com.melritix.mytts.models.appraisal.calculation.GetCalculationByVinRequest;
import com.melritix.mytts.models.appraisal.calculation.GetCalculationRequest;
import com.melritix.mytts.models.appraisal.calculation.GetCalculationResponse;
import com.melritix.mytts.models.appraisal.city.AppraisalCityResponse;
import com.melritix.mytts.models.appraisal.feedback.CallFeedBackRequest;
import com.melritix.mytts.models.appraisal.feedback.GarageFeedbackRequest;
import com.melritix.mytts.models.appraisal.modification.AppraisalModificationResponse;
import com.melritix.mytts.models.appraisal.startpage.AppraisalDeleteRequest;
import com.melritix.mytts.models.appraisal.startpage.GetAppraisalListResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface AppraisalService {

    @POST("carMerchantExpert/getBrand")
    Observable<GetBrandForAppraisalResponse> getBrandsForAppraisal();

    @POST("carMerchantExpert/getModels")
    Observable<GetModelForAppraisalResponse> getModelsForAppraisal(@Body  GetModelForAppraisalRequest body);

    @POST("carMerchantExpert/getYears")
    Observable<GetYearForAppraisalResponse> getYearsForAppraisal(@Body GetYearForAppraisalRequest body);

    @POST("carMerchantExpert/getGenerations")
    Observable<GetGenerationForAppraisalResponse> getGenerationsForAppraisal(@Body GetGenerationsForAppraisalRequest body);

    @POST("carMerchantExpert/getModifications")
    Observable<AppraisalModificationResponse> getModifications(@Body GetModificationsRequest body);

    @POST("carMerchantExpert/getCities")
    Observable<AppraisalCityResponse> getCitiesForAppraisal();

    @POST("carMerchantExpert/getCalculate")
    Observable<GetCalculationResponse> getCalculationForAppraisal(@Body GetCalculationRequest body);

    /**
     * Two methods map to getCalculateByVin. The same path receives either a
     * GetCalculationByVinRequest or a GetCalculationByTypedVinRequest, and the two calls differ
     * only in which request type is serialized.
     */
    @POST("carMerchantExpert/getCalculateByVin")
    Observable<GetCalculationResponse> getCalculationByVinForAppraisal(@Body GetCalculationByVinRequest body);

    @POST("carMerchantExpert/getCalculateByVin")
    Observable<GetCalculationResponse> getCalculationByTypedVinForAppraisal(@Body GetCalculationByTypedVinRequest body);

    @POST("carMerchantExpert/getAppraisalList")
    Observable<GetAppraisalListResponse> getAppraisalList();

    /**
     * Same path as garageFeedbackRequest. The body type passed decides which fields are sent: the
     * full call form here, or only a VIN and price there.
     */
    @POST("carMerchantExpert/feedback")
    Observable<BaseBody> createFeedbackRequest(@Body CallFeedBackRequest body);

    @POST("carMerchantExpert/feedback")
    Observable<BaseBody> garageFeedbackRequest(@Body GarageFeedbackRequest body);
    
    @POST("carMerchantExpert/deleteAppraisal")
    Observable<BaseBody> deleteAppraisal(@Body AppraisalDeleteRequest body);



}
