/*
 * Holds a name and a list of string values read from JSON, and parcels them as the name followed
 * by the list. The parcel constructor must read them back in that same order.
 */
package com.melritix.mytts.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Conditioner implements Parcelable {
    @JsonProperty("value")
    private List<String> value;
    @JsonProperty("name")
    private String name;

    /**
     * value is created as a fresh list and readList fills it in place, so after this constructor
     * value is not null, whatever the parcel held.
     */
    protected Conditioner(Parcel in) {
        name = in.readString();
        value = new ArrayList<>();
        in.readList(value, String.class.getClassLoader());
    }

    public static final Creator<Conditioner> CREATOR = new Creator<Conditioner>() {
        @Override
        public Conditioner createFromParcel(Parcel in) {
            return new Conditioner(in);
        }

        @Override
        public Conditioner[] newArray(int size) {
            return new Conditioner[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        // writeList stores each element with a type tag, so readList needs a class loader to
        // restore the strings.
        dest.writeList(value);
    }

    public Conditioner() {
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
