/*
 * Retrofit definition of the three POST endpoints that ValuationCarRepository wraps. Each path
 * differs from its method name, so the annotation string alone decides which endpoint is called.
 */
package com.melritix.mytts.repository.valuationcar;

import com.melritix.mytts.models.api.request.CreateValuationCarOrderRequest;
import com.melritix.mytts.models.api.request.GetShowroomByCityRequest;
import com.melritix.mytts.models.api.response.BaseBody;
import com.melritix.mytts.models.api.response.GetShowroomByCityResponse;
import com.melritix.mytts.models.api.response.GetValuationCarPropListResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface ValuationCarService {

    @POST("getShowroomMileageByCity")
    Observable<GetShowroomByCityResponse> getShowroomByCity(@Body GetShowroomByCityRequest request);

    @POST("callEstimateCar")
    Observable<BaseBody> createValuationCarOrderRequest(@Body CreateValuationCarOrderRequest request);

    @POST("getEstimatePropList")
    Observable<GetValuationCarPropListResponse> getValuationPropList();

}
