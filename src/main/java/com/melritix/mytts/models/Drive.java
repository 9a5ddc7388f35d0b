/*
 * Holds a name and a list of string values bound from JSON. It parcels the name first and then the
 * list, and the parcel constructor reads them back in that order.
 */
package com.melritix.mytts.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Drive implements Parcelable {
    @JsonProperty("value")
    private List<String> value;
    @JsonProperty("name")
    private String name;

    /**
     * The list is allocated here and readList fills it in place, so getValue does not return null
     * for an instance rebuilt from a parcel.
     */
    protected Drive(Parcel in) {
        name = in.readString();
        value = new ArrayList<>();
        in.readList(value, String.class.getClassLoader());
    }

    public static final Creator<Drive> CREATOR = new Creator<Drive>() {
        @Override
        public Drive createFromParcel(Parcel in) {
            return new Drive(in);
        }

        @Override
        public Drive[] newArray(int size) {
            return new Drive[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        // writeList tags each element with its type, which is why the constructor passes a class
        // loader to readList.
        dest.writeList(value);
    }

    public Drive() {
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
