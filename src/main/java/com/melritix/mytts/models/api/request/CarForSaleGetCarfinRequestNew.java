/*
 * Shorter finance query that holds only partner, price and used, serialized under those keys. Each
 * is a boxed Integer that stays null until it is set.
 */
package com.melritix.mytts.models.api.request;

import com.fasterxml.jackson.annotation.JsonProperty;

public class CarForSaleGetCarfinRequestNew {

    @JsonProperty("partner")
    private Integer mPartner;
    @JsonProperty("price")
    private Integer mPrice;
    @JsonProperty("used")
    private Integer mUsed;

    /**
     * Empty constructor, so the object can be created first and then filled by setters.
     */
    public CarForSaleGetCarfinRequestNew() {

    }

    public Integer getPartner() {
        return mPartner;
    }

    public Integer getPrice() {
        return mPrice;
    }

    public Integer getUsed() {
        return mUsed;
    }

    public void setPartner(Integer partner) {
        mPartner = partner;
    }

    public void setPrice(Integer price) {
        mPrice = price;
    }

    public void setUsed(Integer used) {
        mUsed = used;
    }
}
