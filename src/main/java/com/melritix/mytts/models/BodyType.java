/*
 * Holds a name with a list of string values, read from the JSON keys name and value and passed
 * through Android parcels.
 */
package com.melritix.mytts.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BodyType implements Parcelable {

    @JsonProperty("name")
    private String name;

    @JsonProperty("value")
    private List<String> value;

    protected BodyType(Parcel in) {
        name = in.readString();
        // readList fills the given list instead of creating one, so a fresh list is made first; a
        // null list written by writeList comes back empty rather than null.
        value = new ArrayList<>();
        in.readList(value, String.class.getClassLoader());
    }

    public static final Creator<BodyType> CREATOR = new Creator<BodyType>() {
        @Override
        public BodyType createFromParcel(Parcel in) {
            return new BodyType(in);
        }

        @Override
        public BodyType[] newArray(int size) {
            return new BodyType[size];
        }
    };

    public BodyType() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        // writeList writes the count and then each string as a tagged value, which readList reads
        // back with the String class loader.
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
