/*
 * Builds the body of a VIN feedback request: a request type, the contact's name and phone, the
 * chosen showroom's id, city, address and email, and the car's VIN, brand and model.
 */
package com.melritix.mytts.models.api.request;

import com.fasterxml.jackson.annotation.JsonProperty;

public class VinFeedbackRequest {
    @JsonProperty("type")
    private String mType;
    @JsonProperty("mame")
    private String mName;
    @JsonProperty("phone")
    private String mPhone;
    @JsonProperty("showroom_uid")
    private String mShowroomUid;
    @JsonProperty("showroom_city")
    private String mShowroomCity;
    @JsonProperty("showroom_address")
    private String mShowroomAddress;
    @JsonProperty("showroom_email")
    private String mShowroomEmail;
    @JsonProperty("vin")
    private String mVin;
    @JsonProperty("brand")
    private String mBrand;
    @JsonProperty("model")
    private String mModel;

    /**
     * This is the only way to set the fields. There are no setters or getters, so Jackson reads
     * the values straight from the annotated private fields, and they are fixed once built.
     */
    public VinFeedbackRequest(String type, String name, String phone, String showroomUid, String showroomCity,
                              String showroomAddress, String showroomEmail, String vin, String brand, String model) {
        mType = type;
        mName = name;
        mPhone = phone;
        mShowroomUid = showroomUid;
        mShowroomCity = showroomCity;
        mShowroomAddress = showroomAddress;
        mShowroomEmail = showroomEmail;
        mVin = vin;
        mBrand = brand;
        mModel = model;
    }
}
