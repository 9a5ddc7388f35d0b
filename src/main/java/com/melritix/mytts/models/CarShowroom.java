/*
 * Holds one showroom record read by Jackson from JSON, with each field bound to a snake_case key,
 * and lets it pass between Android components as a Parcelable. The parcel constructor must read
 * fields in the same order writeToParcel writes them: id, name, address, phone, latitude,
 * longitude, working time, recipients, city id, city name, uid, image, more images, brand id,
 * brand name, brand image. Each nullable Integer is written as a presence byte, followed by the
 * int only when a value is present. Values are exposed through getters only; there are no setters.
 */
package com.melritix.mytts.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Unknown JSON keys are skipped, so extra server fields do not break parsing, and a missing key
 * leaves its field null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CarShowroom implements Parcelable {
    @JsonProperty("id")
    private Integer mId;
    @JsonProperty("name")
    private String mName;
    @JsonProperty("address")
    private String mAddress;
    @JsonProperty("phone")
    private String mPhone;
    /**
     * Coordinates are kept as strings, and nothing here converts them to numbers.
     */
    @JsonProperty("coordinates_latitude")
    private String mCoordinatesLatitude;
    @JsonProperty("coordinates_longitude")
    private String mCoordinatesLongitude;
    @JsonProperty("working_time")
    private List<String> mWorkingTime;
    @JsonProperty("recipients")
    private String mRecipients;
    @JsonProperty("city_id")
    private Integer mCityId;
    @JsonProperty("city_name")
    private String mCityName;
    @JsonProperty("uid")
    private String mUid;
    @JsonProperty("image")
    private String mImage;
    @JsonProperty("more_images")
    private List<String> mMoreImages;
    @JsonProperty("brand_id")
    private Integer mBrandId;
    @JsonProperty("brand_name")
    private String mBrandName;
    @JsonProperty("brand_image")
    private String mBrandImage;

    /**
     * Jackson needs this no-arg constructor for binding; every field starts null until it is
     * filled.
     */
    public CarShowroom() {
    }

    protected CarShowroom(Parcel in) {
        // Presence byte: 0 means the id was null when written, and any other value means an int
        // follows. For example, bytes 1 then 42 restore mId as 42, while a single 0 restores null
        // and no int is read.
        if (in.readByte() == 0) {
            mId = null;
        } else {
            mId = in.readInt();
        }
        mName = in.readString();
        mAddress = in.readString();
        mPhone = in.readString();
        mCoordinatesLatitude = in.readString();
        mCoordinatesLongitude = in.readString();
        mWorkingTime = in.createStringArrayList();
        mRecipients = in.readString();
        if (in.readByte() == 0) {
            mCityId = null;
        } else {
            mCityId = in.readInt();
        }
        mCityName = in.readString();
        mUid = in.readString();
        mImage = in.readString();
        mMoreImages = in.createStringArrayList();
        if (in.readByte() == 0) {
            mBrandId = null;
        } else {
            mBrandId = in.readInt();
        }
        mBrandName = in.readString();
        mBrandImage = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild instances from a parcel and to allocate typed arrays.
     */
    public static final Creator<CarShowroom> CREATOR = new Creator<CarShowroom>() {
        @Override
        public CarShowroom createFromParcel(Parcel in) {
            return new CarShowroom(in);
        }

        @Override
        public CarShowroom[] newArray(int size) {
            return new CarShowroom[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A marker byte comes before each nullable Integer so the reader can tell null from a
        // value, because writeInt(mId) on a null would unbox it and throw.
        if (mId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(mId);
        }
        dest.writeString(mName);
        dest.writeString(mAddress);
        dest.writeString(mPhone);
        dest.writeString(mCoordinatesLatitude);
        dest.writeString(mCoordinatesLongitude);
        dest.writeStringList(mWorkingTime);
        dest.writeString(mRecipients);
        if (mCityId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(mCityId);
        }
        dest.writeString(mCityName);
        dest.writeString(mUid);
        dest.writeString(mImage);
        dest.writeStringList(mMoreImages);
        if (mBrandId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(mBrandId);
        }
        dest.writeString(mBrandName);
        dest.writeString(mBrandImage);
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getAddress() {
        return mAddress;
    }

    public Integer getBrandId() {
        return mBrandId;
    }

    public String getBrandImage() {
        return mBrandImage;
    }

    public String getBrandName() {
        return mBrandName;
    }

    public Integer getCityId() {
        return mCityId;
    }

    public String getCityName() {
        return mCityName;
    }

    public String getCoordinatesLatitude() {
        return mCoordinatesLatitude;
    }

    public String getCoordinatesLongitude() {
        return mCoordinatesLongitude;
    }

    public Integer getId() {
        return mId;
    }

    public String getImage() {
        return mImage;
    }

    /**
     * Returns the stored list itself, so a caller that changes it also changes this object.
     */
    public List<String> getMoreImages() {
        return mMoreImages;
    }

    public String getName() {
        return mName;
    }

    public String getPhone() {
        return mPhone;
    }

    public String getRecipients() {
        return mRecipients;
    }

    public String getUid() {
        return mUid;
    }

    public List<String> getWorkingTime() {
        return mWorkingTime;
    }
}
