/*
 * Builds Observables for the tire catalog, tire details and orders over TiresService, for plain
 * tires and for a parallel Bu set of endpoints. Every call passes through RxError.checkOnError and
 * RxUtils.async inside RxDecor.authenticatedObservableApi. The list and by-id methods then unpack
 * the returned collection outside that wrapper, drop entries whose total amount is zero and gather
 * the rest back with toList.
 */
package com.melritix.mytts.repository.tires;

import com.melritix.mytts.models.Tire;
import com.melritix.mytts.models.TireBu;
import com.melritix.mytts.models.TireBuDescription;
import com.melritix.mytts.models.TireDescription;
import com.melritix.mytts.models.api.request.GetTireByIdBuRequest;
import com.melritix.mytts.models.api.request.GetTireByIdRequest;
import com.melritix.mytts.models.api.request.GetTiresListBuRequest;
import com.melritix.mytts.models.api.request.GetTiresListRequest;
import com.melritix.mytts.models.api.request.GetTiresModelsByBrandRequest;
import com.melritix.mytts.models.api.request.TiresSendOrderRequest;
import com.melritix.mytts.models.api.response.BaseBody;
import com.melritix.mytts.models.api.response.GetTiresModelsByBrandResponse;
import com.melritix.mytts.models.api.response.GetTiresParamsListBuResponse;
import com.melritix.mytts.models.api.response.GetTiresParamsListResponse;
import com.melritix.mytts.utils.rx.RxDecor;
import com.melritix.mytts.utils.rx.RxError;
import com.melritix.mytts.utils.rx.loader.RxUtils;

import java.util.List;

import rx.Observable;

public class TiresRepository {

	private final TiresService mApi;

	public TiresRepository(final TiresService api) {
		mApi = api;
	}

	public Observable<GetTiresParamsListResponse> getParamsList() {
		return RxDecor.authenticatedObservableApi(
				mApi.getParamsList()
						.compose(RxError.checkOnError())
						.compose(RxUtils.async()));
	}

	public Observable<GetTiresModelsByBrandResponse> getModelsByBrand(List<String> filterBrand) {
		return RxDecor.authenticatedObservableApi(
				mApi.getModelsByBrand(new GetTiresModelsByBrandRequest(filterBrand))
						.compose(RxError.checkOnError())
						.compose(RxUtils.async()));
	}

	/**
	 * Each response's tires are split into single items, filtered, and collected by toList, which
	 * emits one list only when the upstream completes. Several responses would therefore merge
	 * into that one list, and if every tire has a zero amount the result is an empty list rather
	 * than no emission. intValue() truncates, so any amount whose int value is 0 is dropped, and a
	 * null amount throws and reaches onError.
	 */
	public Observable<List<Tire>> getTiresList(GetTiresListRequest getTiresListRequest) {
		return RxDecor.authenticatedObservableApi(
				mApi.getTiresList(getTiresListRequest)
						.compose(RxError.checkOnError())
						.compose(RxUtils.async()))
				.flatMap(response -> Observable.just(response.getTires()))
				.flatMap(Observable::from)
				.filter(tire -> tire.getTotalAmount().intValue() != 0)
				.toList();
	}

	/**
	 * Runs the same unpack, filter and collect chain as getTiresList, applied to getTire(); the
	 * city code goes into the request together with the ids.
	 */
	public Observable<List<TireDescription>> getTireById(List<Long> items, String cityCode) {
		return RxDecor.authenticatedObservableApi(
				mApi.getTireById(new GetTireByIdRequest(items, cityCode))
						.compose(RxError.checkOnError())
						.compose(RxUtils.async()))
				.flatMap(response -> Observable.just(response.getTire()))
				.flatMap(Observable::from)
				.filter(tireDescription -> tireDescription.getTotalAmount().intValue() != 0)
				.toList();
	}

	/**
	 * No post-processing: the BaseBody is emitted as received once it passes RxError.checkOnError.
	 */
	public Observable<BaseBody> sendOrder(TiresSendOrderRequest tiresSendOrderRequest) {
		return RxDecor.authenticatedObservableApi(
				mApi.sendOrder(tiresSendOrderRequest)
						.compose(RxError.checkOnError())
						.compose(RxUtils.async()));
	}

	public Observable<GetTiresParamsListBuResponse> getParamsListBu() {
		return RxDecor.authenticatedObservableApi(
				mApi.getParamsListBu()
						.compose(RxError.checkOnError())
						.compose(RxUtils.async()));
	}

	/**
	 * Sends the same request type as getModelsByBrand, only to the Bu endpoint.
	 */
	public Observable<GetTiresModelsByBrandResponse> getModelsByBrandBu(List<String> filterBrand) {
		return RxDecor.authenticatedObservableApi(
				mApi.getModelsByBrandBu(new GetTiresModelsByBrandRequest(filterBrand))
						.compose(RxError.checkOnError())
						.compose(RxUtils.async()));
	}

	public Observable<List<TireBu>> getTiresListBu(GetTiresListBuRequest getTiresListBuRequest) {
		return RxDecor.authenticatedObservableApi(
				mApi.getTiresListBu(getTiresListBuRequest)
						.compose(RxError.checkOnError())
						.compose(RxUtils.async()))
				.flatMap(response -> Observable.just(response.getTires()))
				.flatMap(Observable::from)
				.filter(tire -> tire.getTotalAmount().intValue() != 0)
				.toList();
	}

	/**
	 * Unlike getTireById, this sends only the ids and no city code.
	 */
	public Observable<List<TireBuDescription>> getTireByIdBu(List<Long> items) {
		return RxDecor.authenticatedObservableApi(
				mApi.getTireByIdBu(new GetTireByIdBuRequest(items))
						.compose(RxError.checkOnError())
						.compose(RxUtils.async()))
				.flatMap(response -> Observable.just(response.getTire()))
				.flatMap(Observable::from)
				.filter(tireDescription -> tireDescription.getTotalAmount().intValue() != 0)
				.toList();
	}

}
