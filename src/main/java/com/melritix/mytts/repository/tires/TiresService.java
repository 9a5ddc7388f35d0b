/*
 * Declares the Retrofit tire endpoints, all of them POST and all under the tires/ path prefix. The
 * Bu endpoints mirror the plain ones with their own list and by-id request and response types,
 * while both model lookups share GetTiresModelsByBrandRequest and GetTiresModelsByBrandResponse.
 * Each method returns an Observable of the parsed body, and any parameter marked @Body is
 * serialized as the request body.
 */
package com.melritix.mytts.repository.tires;

import com.melritix.mytts.models.api.request.GetTireByIdBuRequest;
import com.melritix.mytts.models.api.request.GetTireByIdRequest;
import com.melritix.mytts.models.api.request.GetTiresListBuRequest;
import com.melritix.mytts.models.api.request.GetTiresListRequest;
import com.melritix.mytts.models.api.request.GetTiresModelsByBrandRequest;
import com.melritix.mytts.models.api.request.TiresSendOrderRequest;
import com.melritix.mytts.models.api.response.BaseBody;
import com.melritix.mytts.models.api.response.GetTireBuByIdResponse;
import com.melritix.mytts.models.api.response.GetTireByIdResponse;
import com.melritix.mytts.models.api.response.GetTiresListBuResponse;
import com.melritix.mytts.models.api.response.GetTiresListResponse;
import com.melritix.mytts.models.api.response.GetTiresModelsByBrandResponse;
import com.melritix.mytts.models.api.response.GetTiresParamsListBuResponse;
import com.melritix.mytts.models.api.response.GetTiresParamsListResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface TiresService {

	/**
	 * No body is sent; the filter parameters come back as a GetTiresParamsListResponse.
	 */
	@POST("tires/getParamsList")
	Observable<GetTiresParamsListResponse> getParamsList();

	@POST("tires/getModelsByBrand")
	Observable<GetTiresModelsByBrandResponse> getModelsByBrand(@Body GetTiresModelsByBrandRequest getTiresModelsByBrandRequest);

	@POST("tires/getTiresList")
	Observable<GetTiresListResponse> getTiresList(@Body GetTiresListRequest getTiresListRequest);

	@POST("tires/getTireById")
	Observable<GetTireByIdResponse> getTireById(@Body GetTireByIdRequest getTireByIdRequest);

	/**
	 * The response is parsed into BaseBody alone, with no endpoint-specific response type.
	 */
	@POST("tires/sendOrder")
	Observable<BaseBody> sendOrder(@Body TiresSendOrderRequest tiresSendOrderRequest);

	@POST("tires/getParamsListBu")
	Observable<GetTiresParamsListBuResponse> getParamsListBu();

	/**
	 * Reuses both the request type and the response type of getModelsByBrand; only the path
	 * differs.
	 */
	@POST("tires/getModelsByBrandBu")
	Observable<GetTiresModelsByBrandResponse> getModelsByBrandBu(@Body GetTiresModelsByBrandRequest getTiresModelsByBrandRequest);

	@POST("tires/getTiresListBu")
	Observable<GetTiresListBuResponse> getTiresListBu(@Body GetTiresListBuRequest getTiresListBuRequest);

	@POST("tires/getTireByIdBu")
	Observable<GetTireBuByIdResponse> getTireByIdBu(@Body GetTireByIdBuRequest getTireByIdBuRequest);
}
