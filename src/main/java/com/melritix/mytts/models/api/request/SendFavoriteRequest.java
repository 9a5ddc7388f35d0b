/*
 * Describes an offer to mark as favorite by type, VIN, brand, model and salon uid, either given
 * one by one or copied from a MainScreenOffer.
 */
package com.melritix.mytts.models.api.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.melritix.mytts.models.garage.MainScreenOffer;

public class SendFavoriteRequest {
    @JsonProperty("type")
    private String mType;

    @JsonProperty("vin")
    private String mVin;

    @JsonProperty("brand")
    private String mBrand;

    @JsonProperty("model")
    private String mModel;

    @JsonProperty("salon_uid")
    private String mSalonUid;

    public SendFavoriteRequest(String type, String vin, String brand,
                               String model, String salonUid) {
        mType = type;
        mVin = vin;
        mBrand = brand;
        mModel = model;
        mSalonUid = salonUid;
    }

    /**
     * Reads each value from offer through its getters, so a null offer throws NullPointerException
     * before anything is set.
     */
    public SendFavoriteRequest(MainScreenOffer offer) {
        mType = offer.getAutoType();
        mVin = offer.getVin();
        mBrand = offer.getBrand();
        mModel = offer.getModel();
        mSalonUid = offer.getSalonUid();
    }
}
