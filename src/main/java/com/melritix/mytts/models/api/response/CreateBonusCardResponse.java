/*
 * Response body for creating a bonus card: a Result object from the result key and a success value
 * kept as a String rather than a boolean.
 */
package com.melritix.mytts.models.api.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.melritix.mytts.models.Result;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreateBonusCardResponse extends BaseBody {

    @JsonProperty("result")
    private Result mResult;

    @JsonProperty("success")
    private String mSuccess;

    public Result getResult() {
        return mResult;
    }

    public String getSuccess() {
        return mSuccess;
    }
}
