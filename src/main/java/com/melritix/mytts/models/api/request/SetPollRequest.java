/*
 * Wraps one ResultPolls object, serialized as the nested result value of a poll submission.
 */
package com.melritix.mytts.models.api.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.melritix.mytts.models.ResultPolls;

public class SetPollRequest {

    @JsonProperty("result")
    private final ResultPolls mResult;

    public SetPollRequest(ResultPolls result) {
        mResult = result;
    }
}
