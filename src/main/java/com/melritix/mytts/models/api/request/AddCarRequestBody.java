/*
 * Carries the fields of a car being added, serialized under snake_case keys, and ignores unknown
 * keys when read. Keys come only from the annotated private fields because every getter is hidden
 * from Jackson. Setters fill fields one at a time, and merge overlays another body's set values
 * onto this one so that partial inputs can be combined.
 */
package com.melritix.mytts.models.api.request;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AddCarRequestBody {
    @JsonProperty("brand_id")
    private long mBrandId;
    @JsonProperty("model_id")
    private long mModelId;
    @JsonProperty("year")
    private int mYear;
    @JsonProperty("complectation_id")
    private long mComplectationId;
    @JsonProperty("gosnomer")
    private String mLicensePlate;
    @JsonProperty("vin")
    private String mVehicleIdentificationNumber;
    @JsonProperty("mileage")
    private int mMileage;
    @JsonProperty("service_uid")
    private String mServiceUid;

    /**
     * Copies each field from body only when that field is set. Numbers count as unset at 0, and
     * strings count as unset when null or empty; in those cases the current value is kept.
     * Example: this body has year 2015, and body has year 0 and mileage 30000; after merge the
     * year stays 2015 and the mileage becomes 30000. A value of 0 can therefore never replace a
     * nonzero one. body must not be null.
     */
    public void merge(AddCarRequestBody body) {
        mBrandId = body.getBrandId() == 0 ? mBrandId : body.getBrandId();
        mModelId = body.getModelId() == 0 ? mModelId : body.getModelId();
        mYear = body.getYear() == 0 ? mYear : body.getYear();
        mComplectationId = body.getComplectationId() == 0 ? mComplectationId : body.getComplectationId();
        mLicensePlate = body.getLicensePlate() == null || body.getLicensePlate().isEmpty() ? mLicensePlate : body.getLicensePlate() ;
        mVehicleIdentificationNumber = body.getVehicleIdentificationNumber() == null || "".equals(body.getVehicleIdentificationNumber()) ? mVehicleIdentificationNumber : body.getVehicleIdentificationNumber();
        mMileage = body.getMileage() == 0 ? mMileage : body.getMileage();
        mServiceUid = body.getServiceUid() == null || body.getServiceUid().isEmpty() ? mServiceUid : body.getServiceUid();
    }

    /**
     * The getters are hidden from Jackson so that each key comes only from its annotated field and
     * is not also emitted under a getter-derived name.
     */
    @JsonIgnore
    public long getBrandId() {
        return mBrandId;
    }

    @JsonIgnore
    public long getComplectationId() {
        return mComplectationId;
    }

    @JsonIgnore
    public String getLicensePlate() {
        return mLicensePlate;
    }

    @JsonIgnore
    public int getMileage() {
        return mMileage;
    }

    @JsonIgnore
    public long getModelId() {
        return mModelId;
    }

    @JsonIgnore
    public String getServiceUid() {
        return mServiceUid;
    }

    @JsonIgnore
    public String getVehicleIdentificationNumber() {
        return mVehicleIdentificationNumber;
    }

    @JsonIgnore
    public int getYear() {
        return mYear;
    }

    public void setBrandId(long brandId) {
        mBrandId = brandId;
    }

    public void setComplectationId(long complectationId) {
        mComplectationId = complectationId;
    }

    public void setLicensePlate(String licensePlate) {
        mLicensePlate = licensePlate;
    }

    public void setMileage(int mileage) {
        mMileage = mileage;
    }

    public void setModelId(long modelId) {
        mModelId = modelId;
    }

    public void setServiceUid(String serviceUid) {
        mServiceUid = serviceUid;
    }

    public void setVehicleIdentificationNumber(String vehicleIdentificationNumber) {
        mVehicleIdentificationNumber = vehicleIdentificationNumber;
    }

    public void setYear(int year) {
        mYear = year;
    }
}
