/*
 * Models one office entry that Jackson can both read from JSON and write back to it, and that can
 * pass between Android components as a Parcelable. Setters let code fill in or change an instance
 * before serializing it. With NON_NULL inclusion, null fields are left out of the written JSON
 * instead of being written as nulls. Parcelling writes id, address, name, city, city name, email,
 * uid and map in that order, and the parcel constructor must read them back in the same order.
 */
package com.melritix.mytts.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * With NON_NULL, an instance whose email was never set is written with no "email" key at all.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class CityOkis implements Parcelable {
    @JsonProperty("id")
    private Integer mId;
    @JsonProperty("address")
    private String mAddress;
    @JsonProperty("name")
    private String mName;
    /**
     * city is an Integer and is kept separate from the city_name string.
     */
    @JsonProperty("city")
    private Integer mCity;
    @JsonProperty("city_name")
    private String mCityName;
    @JsonProperty("email")
    private String mEmail;
    @JsonProperty("uid")
    private String mUid;
    @JsonProperty("map")
    private String mMap;

    public CityOkis() {
    }

    protected CityOkis(Parcel in) {
        // Reads a presence byte before each Integer: 0 restores null, and any other value is
        // followed by the int.
        if (in.readByte() == 0) {
            mId = null;
        } else {
            mId = in.readInt();
        }
        mAddress = in.readString();
        mName = in.readString();
        if (in.readByte() == 0) {
            mCity = null;
        } else {
            mCity = in.readInt();
        }
        mCityName = in.readString();
        mEmail = in.readString();
        mUid = in.readString();
        mMap = in.readString();
    }

    public static final Creator<CityOkis> CREATOR = new Creator<CityOkis>() {
        @Override
        public CityOkis createFromParcel(Parcel in) {
            return new CityOkis(in);
        }

        @Override
        public CityOkis[] newArray(int size) {
            return new CityOkis[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Integer fields get a marker byte so that null survives the round trip; passing a null to
        // writeInt would unbox it and throw.
        if (mId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(mId);
        }
        dest.writeString(mAddress);
        dest.writeString(mName);
        if (mCity == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(mCity);
        }
        dest.writeString(mCityName);
        dest.writeString(mEmail);
        dest.writeString(mUid);
        dest.writeString(mMap);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAddress() {
        return mAddress;
    }

    public Integer getCity() {
        return mCity;
    }

    public String getCityName() {
        return mCityName;
    }

    public String getEmail() {
        return mEmail;
    }

    public Integer getId() {
        return mId;
    }

    public String getMap() {
        return mMap;
    }

    public String getName() {
        return mName;
    }

    public String getUid() {
        return mUid;
    }

    /**
     * Setters do no checks; null is accepted and is later left out of the serialized JSON.
     */
    public void setAddress(String address) {
        mAddress = address;
    }

    public void setCity(Integer city) {
        mCity = city;
    }

    public void setCityName(String cityName) {
        mCityName = cityName;
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    public void setId(Integer id) {
        mId = id;
    }

    public void setMap(String map) {
        mMap = map;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setUid(String uid) {
        mUid = uid;
    }
}
