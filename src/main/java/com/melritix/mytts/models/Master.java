/*
 * Describes one master by uid and name, filled by Jackson from the uid and name keys and passed
 * between screens as a Parcelable.
 */
package com.melritix.mytts.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Getter;

/**
 * A service centre master the user may choose for a maintenance booking; an empty one means any master.
 */
@Getter
@JsonIgnoreProperties(ignoreUnknown = true)
public class Master implements Parcelable {
    @JsonProperty("uid")
    private String mUidMaster;
    @JsonProperty("name")
    private String mName;

    /**
     * Leaves uid and name null; Jackson also calls it before setting the fields.
     */
    public Master() {
    }

    protected Master(Parcel in) {
        // Reads uid, then name, the order writeToParcel writes; null strings survive the round
        // trip as null.
        mUidMaster = in.readString();
        mName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mUidMaster);
        dest.writeString(mName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Master> CREATOR = new Creator<Master>() {
        @Override
        public Master createFromParcel(Parcel in) {
            return new Master(in);
        }

        @Override
        public Master[] newArray(int size) {
            return new Master[size];
        }
    };
}
