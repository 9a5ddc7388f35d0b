/*
 * Holds one service-history record as Jackson reads it from JSON: the car, date, mileage, order
 * number, master, rating, totals, the service center and two lists of ServiceWorks positions.
 * Because of ignoreUnknown, unknown JSON keys are skipped. Keys missing from the JSON leave
 * primitives at zero and references at null. Once parsed, the record can only be read, since the
 * class exposes nothing but getters.
 */
package com.melritix.mytts.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ServiceHistory {

    @JsonProperty("accrued")
    private String mAccrued;

    @JsonProperty("auto")
    private Car mCar;

    @JsonProperty("date")
    private long mDate;

    @JsonProperty("deducted")
    private String mDeducted;

    @JsonProperty("id")
    private String mId;

    @JsonProperty("master")
    private String mMasterName;

    @JsonProperty("master_photo")
    private String mMasterPhoto;

    @JsonProperty("mileage")
    private int mMileage;

    /**
     * This list and mServiceWorksList both hold ServiceWorks, filled from the "nomenclature" and
     * "jobs" keys respectively. Each ServiceWorks carries its own type string to tell a job from a
     * nomenclature item.
     */
    @JsonProperty("nomenclature")
    private List<ServiceWorks> mNomenclature;

    @JsonProperty("ordernum")
    private String mOrderNumber;

    @JsonProperty("evaluation")
    private int mRating;

    @JsonProperty("reason")
    private String mReason;

    @JsonProperty("sale")
    private int mSale;

    @JsonProperty("service_center")
    private ServiceCenter mServiceCenter;

    @JsonProperty("jobs")
    private List<ServiceWorks> mServiceWorksList;

    /**
     * "summ" is mapped to a double, while the accrued and deducted amounts stay strings as
     * received.
     */
    @JsonProperty("summ")
    private double mSum;

    @JsonProperty("type")
    private String mType;


    public String getAccrued() {
        return mAccrued;
    }

    public Car getCar() {
        return mCar;
    }

    public long getDate() {
        return mDate;
    }

    public String getDeducted() {
        return mDeducted;
    }

    public String getId() {
        return mId;
    }

    public String getMasterName() {
        return mMasterName;
    }

    public String getMasterPhoto() {
        return mMasterPhoto;
    }

    public int getMileage() {
        return mMileage;
    }

    public List<ServiceWorks> getNomenclature() {
        return mNomenclature;
    }

    public String getOrderNumber() {
        return mOrderNumber;
    }

    public int getRating() {
        return mRating;
    }

    public String getReason() {
        return mReason;
    }

    public int getSale() {
        return mSale;
    }

    public ServiceCenter getServiceCenter() {
        return mServiceCenter;
    }

    public List<ServiceWorks> getServiceWorksList() {
        return mServiceWorksList;
    }

    public double getSum() {
        return mSum;
    }

    public String getType() {
        return mType;
    }


    /**
     * SOURCE retention drops this annotation at compile time. Its two String fields remain
     * ordinary compile-time constants for the opened and closed states.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TreatmentType {
        String OPENED = "Открыто";
        String CLOSED = "Закрыто";
    }

}
