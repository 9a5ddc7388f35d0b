/*
 * Pairs a name with a list of string values read from JSON, and can pass between components as a
 * Parcelable. The name is written before the list, and the parcel constructor must keep that order
 * when reading.
 */
package com.melritix.mytts.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GearBoxType implements Parcelable {
    @JsonProperty("value")
    private List<String> value;
    @JsonProperty("name")
    private String name;

    /**
     * Creates the list before reading so readList has a target to fill; as a result, value is not
     * null after unparcelling.
     */
    protected GearBoxType(Parcel in) {
        name = in.readString();
        value = new ArrayList<>();
        in.readList(value, String.class.getClassLoader());
    }

    public static final Creator<GearBoxType> CREATOR = new Creator<GearBoxType>() {
        @Override
        public GearBoxType createFromParcel(Parcel in) {
            return new GearBoxType(in);
        }

        @Override
        public GearBoxType[] newArray(int size) {
            return new GearBoxType[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        // Each element is written with a type tag, and readList uses the String class loader to
        // turn the elements back into strings.
        dest.writeList(value);
    }

    public GearBoxType() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getName() {
        return name;
    }

    public List<String> getValue() {
        return value;
    }
}
