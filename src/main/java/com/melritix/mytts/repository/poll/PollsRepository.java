/*
 * Exposes the two poll endpoints of PollsService as Observables. Each call is composed with
 * RxError.checkOnError and RxUtils.async, then wrapped by RxDecor.authenticatedObservableApi.
 * getPoll reuses getPollResponse and only unwraps its polls list.
 */
package com.melritix.mytts.repository.poll;

import com.melritix.mytts.models.Poll;
import com.melritix.mytts.models.ResultPolls;
import com.melritix.mytts.models.api.request.SetPollRequest;
import com.melritix.mytts.models.api.response.BaseBody;
import com.melritix.mytts.models.api.response.GetPollResponse;
import com.melritix.mytts.utils.rx.RxDecor;
import com.melritix.mytts.utils.rx.RxError;
import com.melritix.mytts.utils.rx.loader.RxUtils;

import java.util.List;

import rx.Observable;

public class PollsRepository {

    private final PollsService mApi;

    public PollsRepository(PollsService api) {
        this.mApi = api;
    }

    public Observable<List<Poll>> getPoll() {
        // The unwrapping runs outside the RxDecor wrapper, so the wrapper sees the whole
        // GetPollResponse. flatMap to just() emits exactly one list per response, and a null list
        // is passed on as is.
        return getPollResponse()
                .flatMap(response -> Observable.just(response.getPolls()));
    }

    /**
     * The polls in their response wrapper, as the older polls list shows them.
     */
    public Observable<GetPollResponse> getPollResponse() {
        return RxDecor
                .authenticatedObservableApi(mApi.getPoll()
                        .compose(RxError.checkOnError())
                        .compose(RxUtils.async()));
    }

    // Set the poll result
    public Observable<BaseBody> setPoll(ResultPolls resultPoll) {
        // The result is wrapped in a SetPollRequest here, so callers pass only the ResultPolls.
        return RxDecor.authenticatedObservableApi(mApi.setPoll(new SetPollRequest(resultPoll))
                .compose(RxError.checkOnError())
                .compose(RxUtils.async()));
    }

}
