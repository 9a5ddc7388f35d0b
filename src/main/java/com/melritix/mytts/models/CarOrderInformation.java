/*
 * Represents one car order from JSON, bound by Jackson into read-only fields with unknown keys
 * ignored. Every scalar value, including prices, amounts, years and dates, is kept as a String.
 * The nested "salon" object is bound into a CarOrderShowroom. Instances appear as elements of the
 * lists in CarOrders.
 */
package com.melritix.mytts.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CarOrderInformation {

    private static final String PARAMETER_CAR_ORDER_INFORMATION_ID = "id";
    private static final String PARAMETER_CAR_ORDER_INFORMATION_AUTO_TYPE = "auto_type";
    private static final String PARAMETER_CAR_ORDER_INFORMATION_BRAND = "brand";
    private static final String PARAMETER_CAR_ORDER_INFORMATION_MODEL = "model";
    private static final String PARAMETER_CAR_ORDER_INFORMATION_YEAR = "year";
    private static final String PARAMETER_CAR_ORDER_INFORMATION_DELIVERY_ADDRESS = "delivery_address";
    private static final String PARAMETER_CAR_ORDER_INFORMATION_VIN = "vin";
    /**
     * Dates are stored as the raw strings the server sends; no parsing or format check happens
     * here.
     */
    private static final String PARAMETER_CAR_ORDER_INFORMATION_RESERVE_DATE = "reserve_date";
    private static final String PARAMETER_CAR_ORDER_INFORMATION_DATE_CREATE = "date_create";
    private static final String PARAMETER_CAR_ORDER_INFORMATION_STATUS = "status";
    /**
     * Price and amount are also Strings, so any arithmetic or formatting needs parsing by the
     * caller. Jackson turns a numeric JSON value into its text form.
     */
    private static final String PARAMETER_CAR_ORDER_INFORMATION_PRICE = "price";
    private static final String PARAMETER_CAR_ORDER_INFORMATION_AMOUNT = "amount";
    private static final String PARAMETER_CAR_ORDER_INFORMATION_SALON_UID = "salon_uid";
    /**
     * Operation type and auto type stay as server strings, with no check against allowed values.
     */
    private static final String PARAMETER_CAR_ORDER_INFORMATION_OPERATION_TYPE = "operation_type";

    /**
     * This key names a nested object rather than a scalar, and it fills the only non-String field.
     */
    private static final String PARAMETER_CAR_ORDER_INFORMATION_SHOWROOM = "salon";

    @JsonProperty(PARAMETER_CAR_ORDER_INFORMATION_ID)
    private String mId;
    @JsonProperty(PARAMETER_CAR_ORDER_INFORMATION_AUTO_TYPE)
    private String mAutoType;
    @JsonProperty(PARAMETER_CAR_ORDER_INFORMATION_BRAND)
    private String mBrand;
    @JsonProperty(PARAMETER_CAR_ORDER_INFORMATION_MODEL)
    private String mModel;
    @JsonProperty(PARAMETER_CAR_ORDER_INFORMATION_YEAR)
    private String mYear;
    @JsonProperty(PARAMETER_CAR_ORDER_INFORMATION_VIN)
    private String mVin;
    @JsonProperty(PARAMETER_CAR_ORDER_INFORMATION_RESERVE_DATE)
    private String mReserveDate;
    @JsonProperty(PARAMETER_CAR_ORDER_INFORMATION_DATE_CREATE)
    private String mDateCreate;
    @JsonProperty(PARAMETER_CAR_ORDER_INFORMATION_DELIVERY_ADDRESS)
    private String mDeliveryAddress;
    @JsonProperty(PARAMETER_CAR_ORDER_INFORMATION_STATUS)
    private String mStatus;
    @JsonProperty(PARAMETER_CAR_ORDER_INFORMATION_PRICE)
    private String mPrice;
    @JsonProperty(PARAMETER_CAR_ORDER_INFORMATION_AMOUNT)
    private String mAmount;
    @JsonProperty(PARAMETER_CAR_ORDER_INFORMATION_SALON_UID)
    private String mSalonUid;
    @JsonProperty(PARAMETER_CAR_ORDER_INFORMATION_OPERATION_TYPE)
    private String mOperationType;

    /**
     * Null when the order JSON has no "salon" key, so callers of getShowroom must check for null
     * before reading city, address, phone or email.
     */
    @JsonProperty(PARAMETER_CAR_ORDER_INFORMATION_SHOWROOM)
    private CarOrderShowroom mShowroom;

    /**
     * Jackson needs this no-argument constructor. The fields are populated only by
     * deserialization, since there are no setters.
     */
    public CarOrderInformation() {
    }

    public String getAmount() {
        return mAmount;
    }

    public String getAutoType() {
        return mAutoType;
    }

    public String getBrand() {
        return mBrand;
    }

    public String getDateCreate() {
        return mDateCreate;
    }

    public String getDeliveryAddress() {
        return mDeliveryAddress;
    }

    public String getId() {
        return mId;
    }

    public String getModel() {
        return mModel;
    }

    public String getOperationType() {
        return mOperationType;
    }

    public String getPrice() {
        return mPrice;
    }

    public String getReserveDate() {
        return mReserveDate;
    }

    public String getSalonUid() {
        return mSalonUid;
    }

    public CarOrderShowroom getShowroom() {
        return mShowroom;
    }

    public String getStatus() {
        return mStatus;
    }

    public String getVin() {
        return mVin;
    }

    public String getYear() {
        return mYear;
    }
}
