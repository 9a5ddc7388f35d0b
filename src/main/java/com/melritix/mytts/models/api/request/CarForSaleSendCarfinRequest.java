/*
 * Request that submits a finance application for a car for sale. It holds phone, brand, model,
 * period, price, the used value, offer id, cabinet id and initial fee, all filled through setters.
 * Most fields carry their JSON key on the field. The last three take their snake_case keys from
 * annotations on their setters.
 */
package com.melritix.mytts.models.api.request;

import com.fasterxml.jackson.annotation.JsonProperty;

public class CarForSaleSendCarfinRequest {

    @JsonProperty("phone")
    private String mPhone;
    @JsonProperty("model")
    private String mModel;
    @JsonProperty("brand")
    private String mBrand;
    /**
     * The numeric fields are boxed Integers, so each is null until it is set rather than 0.
     */
    @JsonProperty("period")
    private Integer mPeriod;
    @JsonProperty("price")
    private Integer mPrice;
    @JsonProperty("used")
    private Integer mUsed;
    /**
     * These three fields have no annotation of their own. Their keys, offer_id, carfin_cabinet_id
     * and initial_fee, are declared on the setters below.
     */
    private Integer mOfferId;
    private String mCarfinCabinetId;
    private Integer mInitialFee;

    public String getBrand() {
        return mBrand;
    }

    public String getCarfinCabinetId() {
        return mCarfinCabinetId;
    }

    public Integer getInitialFee() {
        return mInitialFee;
    }

    public String getModel() {
        return mModel;
    }

    public Integer getOfferId() {
        return mOfferId;
    }

    public Integer getPeriod() {
        return mPeriod;
    }

    public String getPhone() {
        return mPhone;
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

    @JsonProperty("carfin_cabinet_id")
    public void setCarfinCabinetId(String carfinCabinetId) {
        mCarfinCabinetId = carfinCabinetId;
    }

    @JsonProperty("initial_fee")
    public void setInitialFee(Integer initialFee) {
        mInitialFee = initialFee;
    }

    public void setModel(String model) {
        mModel = model;
    }

    @JsonProperty("offer_id")
    public void setOfferId(Integer offerId) {
        mOfferId = offerId;
    }

    public void setPeriod(Integer period) {
        mPeriod = period;
    }

    public void setPhone(String phone) {
        mPhone = phone;
    }

    public void setPrice(Integer price) {
        mPrice = price;
    }

    public void setUsed(Integer used) {
        mUsed = used;
    }
}
