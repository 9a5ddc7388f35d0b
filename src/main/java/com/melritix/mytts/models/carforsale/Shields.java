/*
 * Badge read by Jackson from the "name" and "icon" keys and carried between screens as a
 * Parcelable; the parcel constructor must read the two strings in the order writeToParcel writes
 * them, name then icon.
 */
package com.melritix.mytts.models.carforsale;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Getter;

/**
 * A badge of a car for sale: its caption and icon URL.
 */
@Getter
@JsonIgnoreProperties(ignoreUnknown = true)
public class Shields implements Parcelable {
    @JsonProperty("name")
    private String mName;
    @JsonProperty("icon")
    private String mIcon;

    public Shields() {
    }

    /**
     * Both values are plain strings, so swapping the read order would silently give the icon URL
     * as the caption.
     */
    protected Shields(Parcel in) {
        mName = in.readString();
        mIcon = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
        dest.writeString(mIcon);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Shields> CREATOR = new Creator<Shields>() {
        @Override
        public Shields createFromParcel(Parcel in) {
            return new Shields(in);
        }

        @Override
        public Shields[] newArray(int size) {
            return new Shields[size];
        }
    };
}
