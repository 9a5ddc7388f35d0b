/*
 * Declares two Retrofit POST endpoints: one without a body that returns the history list, and one
 * that sends a GetServiceHistoryDetailsRequest body and returns a single entry's details.
 */
package com.melritix.mytts.repository.servicehistory;

import com.melritix.mytts.models.api.request.GetServiceHistoryDetailsRequest;
import com.melritix.mytts.models.api.response.GetServiceHistoryDetailsResponse;
import com.melritix.mytts.models.api.response.GetServiceHistoryListResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface ServicesHistoryService {

    @POST("getTreatmentsList")
    Observable<GetServiceHistoryListResponse> getServiceHistoryForAllUserCars();

    @POST("getTreatmentDetail")
    Observable<GetServiceHistoryDetailsResponse> getServiceHistoryDetails(@Body GetServiceHistoryDetailsRequest getServiceHistoryDetailsRequest);

}
