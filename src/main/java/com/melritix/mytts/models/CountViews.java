/*
 * Holds two nullable view counters, all and today, read from JSON, and can be passed as a
 * Parcelable. Each counter is written as a presence byte, followed by its int only when it is
 * non-null. The parcel constructor reads them back in the same order, all before today.
 */
package com.melritix.mytts.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CountViews implements Parcelable {
    @JsonProperty("all")
    private Integer mAll;
    @JsonProperty("today")
    private Integer mToday;

    public CountViews() {
    }

    /**
     * Example: a parcel holding 1, 5, 0 restores mAll as 5 and mToday as null, because the second
     * marker is 0 and no int follows it.
     */
    protected CountViews(Parcel in) {
        if (in.readByte() == 0) {
            mAll = null;
        } else {
            mAll = in.readInt();
        }
        if (in.readByte() == 0) {
            mToday = null;
        } else {
            mToday = in.readInt();
        }
    }

    public static final Creator<CountViews> CREATOR = new Creator<CountViews>() {
        @Override
        public CountViews createFromParcel(Parcel in) {
            return new CountViews(in);
        }

        @Override
        public CountViews[] newArray(int size) {
            return new CountViews[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null is marked rather than written, because writeInt(mAll) would unbox a null and throw.
        if (mAll == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(mAll);
        }
        if (mToday == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(mToday);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Integer getAll() {
        return mAll;
    }

    public Integer getToday() {
        return mToday;
    }
}
