/*
 * Declares the Retrofit poll endpoints: getPoll posts with no body, setPoll sends its
 * SetPollRequest as the body, and each Observable issues its request on subscription.
 */
package com.melritix.mytts.repository.poll;

import com.melritix.mytts.models.api.request.SetPollRequest;
import com.melritix.mytts.models.api.response.BaseBody;
import com.melritix.mytts.models.api.response.GetPollResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface PollsService {

    @POST("getPoll_v2")
    Observable<GetPollResponse> getPoll();

    @POST("setPoll")
    Observable<BaseBody> setPoll(@Body SetPollRequest body);

}
