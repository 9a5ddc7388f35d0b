/*
 * Response body for creating a servicing order; the nested order object is read into a
 * CreateTechnicalServicingOrderResult, which is null when the key is absent.
 */
package com.melritix.mytts.models.api.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CreateTechnicalServicingOrderResponse extends BaseBody {

    @JsonProperty("order")
    private CreateTechnicalServicingOrderResult mResult;

    public CreateTechnicalServicingOrderResult getResult() {
        return mResult;
    }
}
