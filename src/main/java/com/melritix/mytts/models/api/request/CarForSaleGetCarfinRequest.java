/*
 * Parameters of a finance query for a car for sale: partner, brand, model, period, price, the used
 * value and the initial fee. All are filled through setters and serialized for the request.
 */
package com.melritix.mytts.models.api.request;

import com.fasterxml.jackson.annotation.JsonProperty;

public class CarForSaleGetCarfinRequest {

    /**
     * The numeric fields are boxed Integers, so each stays null until its setter is called instead
     * of defaulting to 0.
     */
    @JsonProperty("partner")
    private Integer mPartner;
    @JsonProperty("model")
    private String mModel;
    @JsonProperty("brand")
    private String mBrand;
    @JsonProperty("period")
    private Integer mPeriod;
    @JsonProperty("price")
    private Integer mPrice;
    @JsonProperty("used")
    private Integer mUsed;
    /**
     * Unlike the other fields, this one has no key on the field itself; its key, initial_fee, is
     * declared on the setter below.
     */
    private Integer mInitialFee;


    public String getBrand() {
        return mBrand;
    }

    public Integer getInitialFee() {
        return mInitialFee;
    }

    public String getModel() {
        return mModel;
    }

    public Integer getPartner() {
        return mPartner;
    }

    public Integer getPeriod() {
        return mPeriod;
    }

    public Integer getPrice() {
        return mPrice;
    }

    public Integer getUsed() {
        return mUsed;
    }

    public void setBrand(String brand) {
        mBrand = brand;
    }

    @JsonProperty("initial_fee")
    public void setInitialFee(Integer initialFee) {
        mInitialFee = initialFee;
    }

    public void setModel(String model) {
        mModel = model;
    }

    public void setPartner(Integer partner) {
        mPartner = partner;
    }

    public void setPeriod(Integer period) {
        mPeriod = period;
    }

    public void setPrice(Integer price) {
        mPrice = price;
    }

    public void setUsed(Integer used) {
        mUsed = used;
    }
}
