/*
 * Carries one answer between the server's JSON and Android parcels. Jackson fills the id and text
 * keys through the no-arg constructor and the field annotations, ignoring unknown keys.
 * writeToParcel and the Parcel constructor copy the same two strings in the same order.
 */
package com.melritix.mytts.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Getter;

/**
 * One answer of a poll question's answer group; the chosen ones go back to the server inside Answer.
 */
@Getter
@JsonIgnoreProperties(ignoreUnknown = true)
public class Answers implements Parcelable {
    @JsonProperty("id")
    private String mId;
    @JsonProperty("text")
    private String mText;

    public Answers() {
    }

    /**
     * Builds an answer from values already at hand instead of from JSON.
     */
    public Answers(String id, String text) {
        mId = id;
        mText = text;
    }

    protected Answers(Parcel in) {
        // Reads in the order writeToParcel writes, id then text; null strings come back as null.
        mId = in.readString();
        mText = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mText);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Answers> CREATOR = new Creator<Answers>() {
        @Override
        public Answers createFromParcel(Parcel in) {
            return new Answers(in);
        }

        @Override
        public Answers[] newArray(int size) {
            return new Answers[size];
        }
    };
}
