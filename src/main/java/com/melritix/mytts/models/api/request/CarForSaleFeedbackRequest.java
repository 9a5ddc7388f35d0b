/*
 * Feedback request about a car for sale. It holds the customer's name and phone, the showroom's
 * uid, city, address and email, and the car's VIN, brand and model. All fields are set once in the
 * constructor and serialized under the keys shown.
 */
package com.melritix.mytts.models.api.request;

import com.fasterxml.jackson.annotation.JsonProperty;

public class CarForSaleFeedbackRequest {
    /**
     * Serialized under the key mame exactly as spelled, not under name.
     */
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

    public CarForSaleFeedbackRequest(String name, String phone, String showroomUid, String showroomCity,
                                     String showroomAddress, String showroomEmail, String vin, String brand, String model) {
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
