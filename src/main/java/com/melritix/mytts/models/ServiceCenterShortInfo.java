/*
 * Holds a short summary of a service center, read from JSON and passed between Android components
 * as a Parcelable: id, address text, city id and name, uid and photo url. Unknown JSON keys are
 * ignored. writeToParcel and the Parcel constructor cover all six fields in one shared order.
 */
package com.melritix.mytts.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ServiceCenterShortInfo implements Parcelable {

    public static final Creator<ServiceCenterShortInfo> CREATOR = new Creator<ServiceCenterShortInfo>() {
        @Override
        public ServiceCenterShortInfo createFromParcel(Parcel in) {
            return new ServiceCenterShortInfo(in);
        }

        @Override
        public ServiceCenterShortInfo[] newArray(int size) {
            return new ServiceCenterShortInfo[size];
        }
    };
    @JsonProperty("id")
    private long mId;
    /**
     * The JSON name key fills mFullAddress, and getFullAddress returns it unchanged.
     */
    @JsonProperty("name")
    private String mFullAddress;
    /**
     * The city id arrives under the key city and is read as a long, so a missing key gives 0.
     */
    @JsonProperty("city")
    private long mCityId;
    @JsonProperty("city_name")
    private String mCityName;
    @JsonProperty("uid")
    private String mUid;
    @JsonProperty("image")
    private String mPhotoUrl;

    /**
     * Reads the two longs and four strings in exactly the order writeToParcel writes them.
     */
    protected ServiceCenterShortInfo(Parcel in) {
        mId = in.readLong();
        mFullAddress = in.readString();
        mCityId = in.readLong();
        mCityName = in.readString();
        mUid = in.readString();
        mPhotoUrl = in.readString();
    }

    public ServiceCenterShortInfo() {
    }

    /**
     * Writes id, address, city id, city name, uid and photo url; the flags argument i is not used.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(mId);
        parcel.writeString(mFullAddress);
        parcel.writeLong(mCityId);
        parcel.writeString(mCityName);
        parcel.writeString(mUid);
        parcel.writeString(mPhotoUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    public long getCityId() {
        return mCityId;
    }

    public String getCityName() {
        return mCityName;
    }

    public String getFullAddress() {
        return mFullAddress;
    }

    public long getId() {
        return mId;
    }

    public String getPhotoUrl() {
        return mPhotoUrl;
    }

    public String getUid() {
        return mUid;
    }
}
