/*
 * Region built either by Jackson from "id" and "name" or directly through the two-argument
 * constructor, and passed between screens as a Parcelable; both parcel methods handle the id
 * first, then the name.
 */
package com.melritix.mytts.models.appraisal.city;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Getter;

/**
 * A region for a car appraisal; its id and name go into the calculation requests.
 */
@Getter
@JsonIgnoreProperties(ignoreUnknown = true)
public class AppraisalCity implements Parcelable {
    @JsonProperty("id")
    private Long mId;
    @JsonProperty("name")
    private String mName;

    public AppraisalCity() {
    }

    /**
     * Lets code create a region without a server response; either argument may be null, since
     * writeValue and writeString both accept null.
     */
    public AppraisalCity(Long id, String name) {
        mId = id;
        mName = name;
    }

    protected AppraisalCity(Parcel in) {
        mId = (Long) in.readValue(Long.class.getClassLoader());
        mName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(mId);
        dest.writeString(mName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AppraisalCity> CREATOR = new Creator<AppraisalCity>() {
        @Override
        public AppraisalCity createFromParcel(Parcel in) {
            return new AppraisalCity(in);
        }

        @Override
        public AppraisalCity[] newArray(int size) {
            return new AppraisalCity[size];
        }
    };
}
