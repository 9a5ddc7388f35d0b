/*
 * Binds the "new_car" and "trade_in" counts from JSON as strings and ignores unknown keys; it has
 * no setters and no parcel support.
 */
package com.melritix.mytts.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CarsCount {
    @JsonProperty("new_car")
    private String mNewCarCount;
    @JsonProperty("trade_in")
    private String mTradeInCarCount;

    public String getNewCarCount() {
        return mNewCarCount;
    }

    public String getTradeInCarCount() {
        return mTradeInCarCount;
    }
}
