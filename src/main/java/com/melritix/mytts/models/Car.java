/*
 * Models a user's car both as a Jackson JSON object and as an Android Parcelable. Jackson fills
 * the fields from server JSON, and toJson and readFromJson convert a whole car to and from a JSON
 * string. The parcel constructor and writeToParcel carry most fields between components but leave
 * out the maintenance records and service history, which come back as empty lists. Whether a car
 * is bound to a service center is derived from a stored flag together with the presence of a
 * ServiceCenter object.
 */
package com.melritix.mytts.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Unknown JSON keys are ignored when reading, and null fields are left out when toJson writes.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Car implements Parcelable {

    /**
     * Rebuilds cars through the protected parcel constructor, which must read fields in exactly
     * the order writeToParcel writes them.
     */
    public static final Creator<Car> CREATOR = new Creator<Car>() {
        @Override
        public Car createFromParcel(Parcel in) {
            return new Car(in);
        }

        @Override
        public Car[] newArray(int size) {
            return new Car[size];
        }
    };

    @JsonProperty("id")
    private String mId;

    @JsonProperty("brand")
    private String mBrand;

    @JsonProperty("brand_id")
    private long mBrandId;

    @JsonProperty("model")
    private String mModel;

    @JsonProperty("brand_image")
    private String mBrandImageUrl;

    @JsonProperty("image")
    private String mImageUrl;

    @JsonProperty("year")
    private Integer mYear;

    @JsonProperty("vin")
    private String mVehicleIdentificationNumber;

    @JsonProperty("gosnomer")
    private String mLicensePlate;

    @JsonProperty("mileage")
    private Integer mMileage;

    @JsonProperty("complectation")
    private String mComplectation;

    @JsonProperty("end_warranty_date")
    private String mEndWarrantyDate;

    /**
     * Starts as an empty list, so a car built by a constructor or read from a parcel has no
     * records rather than null.
     */
    @JsonProperty("records")
    private List<MaintenanceRecordingInfoShort> mMaintenanceRecordingInfos = new ArrayList<>();

    /**
     * Starts empty for the same reason as the records, and getReversedServiceHistory copies it
     * before reversing.
     */
    @JsonProperty("treatments")
    private List<ServiceHistory> mServiceHistory = new ArrayList<>();

    @JsonProperty("service_center")
    private ServiceCenter mServiceCenter;

    @JsonProperty("privileges_on")
    private Integer mPrivileges;

    /**
     * Stored as an int from the "1c" key, and isCarIn1cDatabase treats any positive value as true.
     */
    @JsonProperty("1c")
    private int mIsIn1cDatabase;

    /**
     * Not mapped to JSON, so it is set only through the parcel. isCarBindedToServiceCenter also
     * returns true whenever a service center object is present.
     */
    @JsonIgnore
    private boolean mIsCarBindedToServiceCenter;

    @JsonProperty("osago_data")
    private OsagoData mOsagoData;


    public Car() {
    }

    /**
     * Sets only the id, brand, model and image. The other boxed fields stay null and both lists
     * start empty.
     */
    public Car(String id, String brand, String model, String imageUrl) {
        mId = id;
        mBrand = brand;
        mModel = model;
        mImageUrl = imageUrl;
    }



    /**
     * Reads fields in the same order writeToParcel writes them, and changing one side without the
     * other misreads every later field. The records and service history are not read, so they keep
     * their initial empty lists.
     */
    protected Car(Parcel in) {
        mId = in.readString();
        mBrand = in.readString();
        mBrandId = in.readLong();
        mBrandImageUrl = in.readString();
        mModel = in.readString();
        mImageUrl = in.readString();
        mLicensePlate = in.readString();
        mVehicleIdentificationNumber = in.readString();
        // The boxed year, mileage and privileges travel as tagged values, so a null one comes back
        // as null.
        mYear = (Integer) in.readValue(Integer.class.getClassLoader());
        mMileage = (Integer) in.readValue(Integer.class.getClassLoader());
        mComplectation = in.readString();
        mEndWarrantyDate = in.readString();
        mServiceCenter = in.readParcelable(ServiceCenter.class.getClassLoader());
        mIsIn1cDatabase = in.readInt();
        // The flag travels as one byte, and any nonzero value means true.
        mIsCarBindedToServiceCenter = in.readByte() != 0;
        mPrivileges = (Integer) in.readValue(Integer.class.getClassLoader());
        mOsagoData = in.readParcelable(OsagoData.class.getClassLoader());
    }

    /**
     * The write order must mirror the parcel constructor field for field. The nested service
     * center and OSAGO data are written through their own Parcelable code, and a null one is
     * written as a null marker.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mBrand);
        dest.writeLong(mBrandId);
        dest.writeString(mBrandImageUrl);
        dest.writeString(mModel);
        dest.writeString(mImageUrl);
        dest.writeString(mLicensePlate);
        dest.writeString(mVehicleIdentificationNumber);
        dest.writeValue(mYear);
        dest.writeValue(mMileage);
        dest.writeString(mComplectation);
        dest.writeString(mEndWarrantyDate);
        dest.writeParcelable(mServiceCenter, flags);
        dest.writeInt(mIsIn1cDatabase);
        dest.writeByte((byte) (mIsCarBindedToServiceCenter ? 1 : 0));
        dest.writeValue(mPrivileges);
        dest.writeParcelable(mOsagoData, flags);
    }

    /**
     * This returns a reversed copy; the stored list keeps its order.
     */
    public List<ServiceHistory> getReversedServiceHistory() {
        List<ServiceHistory> reversed = new ArrayList<>(mServiceHistory);
        // Example: a stored history [a, b, c] gives [c, b, a].
        Collections.reverse(reversed);
        return reversed;
    }

    /**
     * Unboxes mPrivileges, so this throws NullPointerException when the privileges_on value was
     * absent or null.
     */
    public int getAutoPrivileges() {
        return mPrivileges;
    }


    /**
     * Joins brand and model with one space, so brand "Lada" and model "Vesta" give "Lada Vesta".
     * If either is null, it throws instead of returning a partial name.
     */
    public String getBrandWithModel() {
        if (mBrand != null && mModel != null) {
            return String.format("%s %s", mBrand, mModel);
        } else {
            throw new UnsupportedOperationException("Car's brand or model are null");
        }
    }

    /**
     * Serializes with a new ObjectMapper on each call and omits null fields. A failure is printed
     * and rethrown as IllegalArgumentException, so the initial null result is never returned.
     */
    public String toJson() {
        ObjectMapper mapper = new ObjectMapper();
        String result = null;
        try {
            result = mapper.writeValueAsString(this);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
            throw new IllegalArgumentException("Wrong filter's arguments");
        }
        return result;
    }

    /**
     * Returns null for null or empty input rather than throwing, and any parse or mapping error
     * becomes IllegalArgumentException.
     */
    public static Car readFromJson(String json) {
        if (json == null || json.isEmpty())  return null;
        Car car;

        try {
            ObjectMapper mapper = new ObjectMapper();
            car = mapper.readValue(json, Car.class);
        } catch (IOException e) {
            throw new IllegalArgumentException("Invalid filter json");
        }


        return car;
    }


    @Override
    public int describeContents() {
        // Zero, because no file descriptors are written into the parcel.
        return 0;
    }


    public String getBrand() {
        return mBrand;
    }

    public long getBrandId() {
        return mBrandId;
    }

    public String getBrandImageUrl() {
        return mBrandImageUrl;
    }

    public String getComplectation() {
        return mComplectation;
    }

    public String getEndWarrantyDate() {
        return mEndWarrantyDate;
    }

    public String getId() {
        return mId;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public String getLicensePlate() {
        return mLicensePlate;
    }

    public List<MaintenanceRecordingInfoShort> getMaintenanceRecordingInfos() {
        return mMaintenanceRecordingInfos;
    }

    public Integer getMileage() {
        return mMileage;
    }

    public String getModel() {
        return mModel;
    }

    public OsagoData getOsagoData() {
        return mOsagoData;
    }

    public ServiceCenter getServiceCenter() {
        return mServiceCenter;
    }

    public List<ServiceHistory> getServiceHistory() {
        return mServiceHistory;
    }

    public String getVehicleIdentificationNumber() {
        return mVehicleIdentificationNumber;
    }

    public Integer getYear() {
        return mYear;
    }

    /**
     * True if the flag was set or a service center is attached. When the flag is set,
     * setServiceCenter(null) alone does not make this false.
     */
    public boolean isCarBindedToServiceCenter() {
        return mIsCarBindedToServiceCenter || mServiceCenter != null;
    }

    /**
     * Any positive value counts: 1 gives true, while 0 or a negative value gives false.
     */
    public boolean isCarIn1cDatabase() {
        return mIsIn1cDatabase > 0;
    }

    public void setOsagoData(OsagoData osagoData) {
        mOsagoData = osagoData;
    }

    public void setServiceCenter(ServiceCenter serviceCenter) {
        mServiceCenter = serviceCenter;
    }
}
