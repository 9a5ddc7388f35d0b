/*
 * Holds a named list of string values read from JSON and carried as a Parcelable; unknown JSON
 * keys are ignored. Parcelling writes the name and then the value list, and the Parcel constructor
 * reads them back in that same order.
 */
package com.melritix.mytts.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SalonType implements Parcelable {

    public static final Creator<SalonType> CREATOR = new Creator<SalonType>() {
        @Override
        public SalonType createFromParcel(Parcel in) {
            return new SalonType(in);
        }

        @Override
        public SalonType[] newArray(int size) {
            return new SalonType[size];
        }
    };
    @JsonProperty("value")
    private List<String> value;
    @JsonProperty("name")
    private String name;

    protected SalonType(Parcel in) {
        name = in.readString();
        // readList appends into an existing list and this field has no initializer, so a fresh
        // list is made first.
        value = new ArrayList<>();
        in.readList(value, String.class.getClassLoader());
    }

    public SalonType() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeList(value);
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
