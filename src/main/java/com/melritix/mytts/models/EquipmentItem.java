/*
 * Holds a name and value pair that Jackson reads from JSON, using the no-arg constructor, setting
 * the two annotated fields and skipping unknown keys; the pair can also travel in a Parcel.
 */
package com.melritix.mytts.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Getter;

/**
 * One line of a new car's equipment section: the option and its value.
 */
@Getter
@JsonIgnoreProperties(ignoreUnknown = true)
public class EquipmentItem implements Parcelable {
    @JsonProperty("name")
    private String mName;
    @JsonProperty("value")
    private String mValue;

    public EquipmentItem() {
    }

    protected EquipmentItem(Parcel in) {
        // Reads name, then value, matching writeToParcel; changing either order alone would swap
        // the two strings.
        mName = in.readString();
        mValue = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
        dest.writeString(mValue);
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    public static final Creator<EquipmentItem> CREATOR = new Creator<EquipmentItem>() {
        @Override
        public EquipmentItem createFromParcel(Parcel in) {
            return new EquipmentItem(in);
        }

        @Override
        public EquipmentItem[] newArray(int size) {
            return new EquipmentItem[size];
        }
    };
}
