/*
 * Models a service center as Jackson reads it from JSON, with contact data, location, brand,
 * working hours, bound cars and offered services; unknown keys are ignored. Besides plain getters
 * and setters, it builds two display strings: the working hours one per line, and a line with the
 * city followed by the address. As a Parcelable it carries ten fields, from id to the garant flag,
 * written and read in one fixed order. The nested PhoneDeserializer is attached to setPhone and
 * shortens the phone value during JSON reading.
 */
package com.melritix.mytts.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ServiceCenter implements Parcelable {

    public static final Creator<ServiceCenter> CREATOR = new Creator<ServiceCenter>() {
        @Override
        public ServiceCenter createFromParcel(Parcel in) {
            return new ServiceCenter(in);
        }

        @Override
        public ServiceCenter[] newArray(int size) {
            return new ServiceCenter[size];
        }
    };
    /**
     * mId, mCityId and mBrandId are primitive longs, so a key missing from the JSON leaves them at
     * 0.
     */
    @JsonProperty("id")
    private long mId;
    @JsonProperty("uid")
    private String mUid;

    @JsonProperty("garant")
    private boolean mIsGarant;
    @JsonProperty("name")
    private String mName;
    @JsonProperty("image")
    private String mPhotoUrl;

    @JsonProperty("more_images")
    private List<String> mPhotos;

    @JsonProperty("address")
    private String mAddress;

    @JsonProperty("phone")
    private String mPhone;

    @JsonProperty("recipients")
    private String mRecipients;

    @JsonProperty("brand_name")
    private String mBrandName;

    @JsonProperty("brand_image")
    private String mBrandImageUrl;

    @JsonProperty("working_time")
    private List<String> mWorkingTime;

    @JsonProperty("city_name")
    private String mCityName;

    @JsonProperty("city_id")
    private long mCityId;

    /**
     * Mapped from the camel-case key isBind, unlike the snake_case keys around it.
     */
    @JsonProperty("isBind")
    private boolean mIsBind;

    @JsonProperty("auto")
    private List<BindedCar> mBindedCars;

    @JsonProperty("coordinates_latitude")
    private double mLatitude;
    @JsonProperty("coordinates_longitude")
    private double mLongitude;

    @JsonProperty("brand_id")
    private long mBrandId;

    @JsonProperty("service_list")
    private List<String> mServiceList;

    @JsonProperty("service_brands_list")
    private List<ServiceBrandsList> mServiceBrandsList;



    public ServiceCenter() {
    }

    /**
     * Restores only the fields writeToParcel writes, in the same order. Every other field keeps
     * its default after unparcelling, so lists such as photos or bound cars are null, and
     * coordinates, city id and brand id are zero.
     */
    protected ServiceCenter(Parcel in) {
        mId = in.readLong();
        mUid = in.readString();
        mName = in.readString();
        mPhotoUrl = in.readString();
        mAddress = in.readString();
        mPhone = in.readString();
        mBrandName = in.readString();
        // readStringList fills a list it is given, so an empty one is created before the call.
        mWorkingTime = new ArrayList<>();
        in.readStringList(mWorkingTime);
        mCityName = in.readString();
        mIsGarant = in.readByte() != 0;
    }

    /**
     * Joins the working-time entries with line breaks and no trailing newline: ["Mon-Fri 9-18",
     * "Sat 10-16"] becomes those two entries on separate lines, and an empty list gives an empty
     * string.
     */
    public String workingTimeToText() {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < mWorkingTime.size(); i++) {
            result.append(mWorkingTime.get(i));
            if (i != mWorkingTime.size() - 1) {
                result.append("\n");
            }
        }
        return result.toString();
    }

    /**
     * Formats the city name, then a comma and a space, then the address, so city C and address A
     * give "C, A". String.format renders a null part as the text null.
     */
    public String getFullAddress() {
        return String.format("%s, %s", getCityName(), getAddress());
    }

    /**
     * Writes the parcel fields in the order the Parcel constructor reads them; a field added here
     * must be read at the same position there. The flags argument i is not used.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(mId);
        parcel.writeString(mUid);
        parcel.writeString(mName);
        parcel.writeString(mPhotoUrl);
        parcel.writeString(mAddress);
        parcel.writeString(mPhone);
        parcel.writeString(mBrandName);
        parcel.writeStringList(mWorkingTime);
        parcel.writeString(mCityName);
        parcel.writeByte((byte) (mIsGarant ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }


    public String getAddress() {
        return mAddress;
    }

    public List<BindedCar> getBindedCars() {
        return mBindedCars;
    }

    public long getBrandId() {
        return mBrandId;
    }

    public String getBrandImageUrl() {
        return mBrandImageUrl;
    }

    public String getBrandName() {
        return mBrandName;
    }

    public long getCityId() {
        return mCityId;
    }

    public String getCityName() {
        return mCityName;
    }

    public long getId() {
        return mId;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public String getName() {
        return mName;
    }

    public String getPhone() {
        return mPhone;
    }

    public String getPhotoUrl() {
        return mPhotoUrl;
    }

    public List<String> getPhotos() {
        return mPhotos;
    }

    public String getRecipients() {
        return mRecipients;
    }

    public List<ServiceBrandsList> getServiceBrandsList() {
        return mServiceBrandsList;
    }

    public List<String> getServiceList() {
        return mServiceList;
    }

    public String getUid() {
        return mUid;
    }

    public List<String> getWorkingTime() {
        return mWorkingTime;
    }

    public boolean isBind() {
        return mIsBind;
    }

    public boolean isGarant() {
        return mIsGarant;
    }

    public void setAddress(String address) {
        mAddress = address;
    }

    public void setBindedCars(List<BindedCar> bindedCars) {
        mBindedCars = bindedCars;
    }

    public void setBrandId(long brandId) {
        mBrandId = brandId;
    }

    public void setBrandImageUrl(String brandImageUrl) {
        mBrandImageUrl = brandImageUrl;
    }

    public void setBrandName(String brandName) {
        mBrandName = brandName;
    }

    public void setCityId(long cityId) {
        mCityId = cityId;
    }

    public void setCityName(String cityName) {
        mCityName = cityName;
    }

    public void setId(long id) {
        mId = id;
    }

    public void setIsBind(boolean bind) {
        mIsBind = bind;
    }

    public void setIsGarant(boolean garant) {
        mIsGarant = garant;
    }

    public void setLatitude(double latitude) {
        mLatitude = latitude;
    }

    public void setLongitude(double longitude) {
        mLongitude = longitude;
    }

    public void setName(String name) {
        mName = name;
    }

    /**
     * When Jackson sets phone through this setter, the raw value first passes through
     * PhoneDeserializer, so only the text before the first comma is stored.
     */
    @JsonDeserialize(using = PhoneDeserializer.class)
    public void setPhone(String phone) {
        mPhone = phone;
    }

    public void setPhotoUrl(String photoUrl) {
        mPhotoUrl = photoUrl;
    }

    public void setPhotos(List<String> photos) {
        mPhotos = photos;
    }

    public void setRecipients(String recipients) {
        mRecipients = recipients;
    }

    public void setServiceBrandsList(List<ServiceBrandsList> serviceBrandsList) {
        mServiceBrandsList = serviceBrandsList;
    }

    public void setServiceList(List<String> serviceList) {
        mServiceList = serviceList;
    }

    public void setUid(String uid) {
        mUid = uid;
    }

    public void setWorkingTime(List<String> workingTime) {
        mWorkingTime = workingTime;
    }

    /** Keeps only the first of several comma-separated phone numbers. */
    private static class PhoneDeserializer extends JsonDeserializer<String> {

        @Override
        public String deserialize(JsonParser jp, DeserializationContext ctx) throws IOException {
            // Reading the whole node lets asText turn a number into text as well as a string,
            // before the split.
            JsonNode node = jp.getCodec().readTree(jp);
            // split always yields at least one element, so index 0 is present. "111,222" yields
            // "111", and a value without a comma is kept whole.
            return node.asText().split(",")[0];
        }
    }
}
