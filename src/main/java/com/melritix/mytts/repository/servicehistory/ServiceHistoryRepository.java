/*
 * Wraps the ServicesHistoryService calls for the treatment history list and for one entry's
 * details. Each chains RxError.checkOnError and RxUtils.async, then hands the chain to
 * RxDecor.authenticatedObservableApi.
 */
package com.melritix.mytts.repository.servicehistory;

import com.melritix.mytts.models.api.request.GetServiceHistoryDetailsRequest;
import com.melritix.mytts.models.api.response.GetServiceHistoryDetailsResponse;
import com.melritix.mytts.models.api.response.GetServiceHistoryListResponse;
import com.melritix.mytts.utils.rx.RxDecor;
import com.melritix.mytts.utils.rx.RxError;
import com.melritix.mytts.utils.rx.loader.RxUtils;

import rx.Observable;

public class ServiceHistoryRepository{

    private final ServicesHistoryService mApi;

    public ServiceHistoryRepository(ServicesHistoryService api) {
        this.mApi = api;
    }

    public Observable<GetServiceHistoryListResponse> getServiceHistoryForAllCars() {
        // The filter drops any response whose car list is empty, so the Observable then completes
        // without emitting; a null list would throw inside the filter and reach the subscriber as
        // onError.
        return RxDecor.authenticatedObservableApi(
                mApi.getServiceHistoryForAllUserCars()
                    .compose(RxError.checkOnError())
                    .filter(getServiceHistoryListResponse -> !getServiceHistoryListResponse.getCars().isEmpty())
                    .compose(RxUtils.async())
        );
    }

    /**
     * The id string is wrapped in a GetServiceHistoryDetailsRequest and sent unchanged.
     */
    public Observable<GetServiceHistoryDetailsResponse> getServiceHistoryDetails(String idHistoryService) {
        return RxDecor.authenticatedObservableApi(
                mApi.getServiceHistoryDetails(new GetServiceHistoryDetailsRequest(idHistoryService))
                        .compose(RxError.checkOnError())
                        .compose(RxUtils.async())
        );
    }
}
