/*
 * City read by Jackson from "id" and "name" and carried between screens as a Parcelable, with the
 * parcel constructor reading the fields back in the order writeToParcel writes them.
 */
package com.melritix.mytts.models.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Getter;

/**
 * A city of the dealer's network, chosen in the city choosers.
 */
@Getter
@JsonIgnoreProperties(ignoreUnknown = true)
public class City implements Parcelable {
    @JsonProperty("id")
    private Long mId;
    @JsonProperty("name")
    private String mName;

    public City() {
    }

    protected City(Parcel in) {
        // readValue matches writeValue below, so a null id survives the round trip as null.
        mId = (Long) in.readValue(Long.class.getClassLoader());
        mName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(mId);
        dest.writeString(mName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<City> CREATOR = new Creator<City>() {
        @Override
        public City createFromParcel(Parcel in) {
            return new City(in);
        }

        @Override
        public City[] newArray(int size) {
            return new City[size];
        }
    };
}
