/*
 * Pairs a numeric id with its display text for one wheel option. Jackson fills it from "id" and
 * "text", and it moves through Parcels by writing both values in a fixed order that the Parcel
 * constructor reads back the same way.
 */
package com.melritix.mytts.models.appraisal.modification;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Wheel implements Parcelable {

    @JsonProperty("id")
    private Integer mId;
    @JsonProperty("text")
    private String mText;

    public static final Parcelable.Creator<Wheel> CREATOR = new Creator<Wheel>() {

        @Override
        public Wheel createFromParcel(Parcel source) {
            return new Wheel(source);
        }

        @Override
        public Wheel[] newArray(int size) {
            return new Wheel[size];
        }

    };

    /**
     * Reads id then text, matching writeToParcel; swapping the order would cast a String to
     * Integer and throw ClassCastException.
     */
    protected Wheel(Parcel in) {
        mId = ((Integer) in.readValue((Integer.class.getClassLoader())));
        mText = ((String) in.readValue((String.class.getClassLoader())));
    }

    /**
     * No args constructor for use in serialization
     *
     */
    public Wheel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Either value may be null; writeValue records that, and readValue returns null for it.
        dest.writeValue(mId);
        dest.writeValue(mText);
    }

    /**
     * @return The id
     */
    @JsonProperty("id")
    public Integer getId() {
        return mId;
    }

    /**
     * @return The text
     */
    @JsonProperty("text")
    public String getText() {
        return mText;
    }

    /**
     *
     * @param id
     * The id
     */
    @JsonProperty("id")
    public void setId(Integer id) {
        mId = id;
    }

    /**
     *
     * @param text
     * The text
     */
    @JsonProperty("text")
    public void setText(String text) {
        mText = text;
    }

}
