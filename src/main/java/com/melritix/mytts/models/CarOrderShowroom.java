/*
 * Holds the contact details of the showroom nested under an order's "salon" key. Jackson binds
 * them into four String fields that are read only through getters, and unknown keys in that object
 * are ignored.
 */
package com.melritix.mytts.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CarOrderShowroom {

    private static final String PARAMETER_CAR_ORDER_SHOWROOM_CITY = "city";
    private static final String PARAMETER_CAR_ORDER_SHOWROOM_ADDRESS = "address";
    private static final String PARAMETER_CAR_ORDER_SHOWROOM_PHONE = "phone";
    private static final String PARAMETER_CAR_ORDER_SHOWROOM_EMAIL = "email";

    @JsonProperty(PARAMETER_CAR_ORDER_SHOWROOM_CITY)
    private String mCity;
    @JsonProperty(PARAMETER_CAR_ORDER_SHOWROOM_ADDRESS)
    private String mAddress;
    @JsonProperty(PARAMETER_CAR_ORDER_SHOWROOM_PHONE)
    private String mPhone;
    @JsonProperty(PARAMETER_CAR_ORDER_SHOWROOM_EMAIL)
    private String mEmail;

    /**
     * Required by Jackson; a key missing from the JSON leaves its field null.
     */
    public CarOrderShowroom() {
    }

    public String getAddress() {
        return mAddress;
    }

    public String getCity() {
        return mCity;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getPhone() {
        return mPhone;
    }
}
