/*
 * Carries the "payment" value from JSON as a nullable Integer, on top of the fields inherited from
 * BaseBody.
 */
package com.melritix.mytts.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.melritix.mytts.models.api.response.BaseBody;

public class CreditOffer extends BaseBody {
    @JsonProperty("payment")
    private Integer mOffer;

    public Integer getOffer() {
        return mOffer;
    }

    public void setOffer(Integer offer) {
        mOffer = offer;
    }
}
