/*
 * Holds the order details sent with a payment token, mapped to snake_case JSON keys through
 * @JsonProperty on the fields and on each getter and setter pair. It has no explicit constructor,
 * so callers create it with the implicit no-argument one and fill it through setters; any field
 * left unset stays null. Beside the payment token it carries the same keys as the bank-card
 * request, but it is not Parcelable, so it cannot be passed through a Parcel.
 */
package com.melritix.mytts.models.api.request;

import com.fasterxml.jackson.annotation.JsonProperty;

public class UserOrderInformationRequest {

    /**
     * Boxed so the vehicle id can be left unset as null instead of defaulting to 0.
     */
    @JsonProperty("auto_id")
    private Integer mAutoId;

    @JsonProperty("payment_token")
    private String mPaymentToken;

    @JsonProperty("operation_type")
    private String mOperationType;

    @JsonProperty("device_type")
    private String mDeviceType;

    @JsonProperty("name")
    private String mName;

    @JsonProperty("last_name")
    private String mLastName;

    @JsonProperty("second_name")
    private String mSecondName;

    @JsonProperty("phone")
    private String mPhone;

    @JsonProperty("email")
    private String mEmail;

    @JsonProperty("comment")
    private String mComment;


    /**
     * Builds a debug string listing every field. String values are wrapped in single quotes and
     * the id is not, so an instance with id 7 and no name prints mAutoId=7 and mName='null'.
     */
    @Override
    public String toString() {
        return "UserOrderInformationRequest{" +
                "mAutoId=" + mAutoId +
                ", mPaymentToken='" + mPaymentToken + '\'' +
                ", mOperationType='" + mOperationType + '\'' +
                ", mDeviceType='" + mDeviceType + '\'' +
                ", mName='" + mName + '\'' +
                ", mLastName='" + mLastName + '\'' +
                ", mSecondName='" + mSecondName + '\'' +
                ", mPhone='" + mPhone + '\'' +
                ", mEmail='" + mEmail + '\'' +
                ", mComment='" + mComment + '\'' +
                '}';
    }
    /**
     * This getter and setAutoId both carry the auto_id key, so Jackson treats them as one property
     * even though their names differ.
     */
    @JsonProperty("auto_id")
    public Integer getmAutoId() {
        return mAutoId;
    }

    @JsonProperty("auto_id")
    public void setAutoId(Integer mAutoId) {
        this.mAutoId = mAutoId;
    }

    @JsonProperty("payment_token")
    public String getPaymentToken() {
        return mPaymentToken;
    }

    @JsonProperty("payment_token")
    public void setPaymentToken(String mPaymentToken) {
        this.mPaymentToken = mPaymentToken;
    }

    @JsonProperty("operation_type")
    public String getOperationType() {
        return mOperationType;
    }

    @JsonProperty("operation_type")
    public void setOperationType(String mOperationType) {
        this.mOperationType = mOperationType;
    }

    @JsonProperty("device_type")
    public String getDeviceType() {
        return mDeviceType;
    }

    @JsonProperty("device_type")
    public void setDeviceType(String mDeviceType) {
        this.mDeviceType = mDeviceType;
    }

    @JsonProperty("name")
    public String getName() {
        return mName;
    }

    @JsonProperty("name")
    public void setName(String name) {
        this.mName = name;
    }

    @JsonProperty("last_name")
    public String getLastName() {
        return mLastName;
    }

    @JsonProperty("last_name")
    public void setLastName(String lastName) {
        this.mLastName = lastName;
    }

    @JsonProperty("second_name")
    public String getSecondName() {
        return mSecondName;
    }

    @JsonProperty("second_name")
    public void setSecondName(String secondName) {
        this.mSecondName = secondName;
    }

    @JsonProperty("phone")
    public String getPhone() {
        return mPhone;
    }

    @JsonProperty("phone")
    public void setPhone(String phone) {
        this.mPhone = phone;
    }

    @JsonProperty("email")
    public String getEmail() {
        return mEmail;
    }

    @JsonProperty("email")
    public void setEmail(String email) {
        this.mEmail = email;
    }

    @JsonProperty("comment")
    public String getComment() {
        return mComment;
    }

    @JsonProperty("comment")
    public void setComment(String comment) {
        this.mComment = comment;
    }
}
