package com.melritix.mytts.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The year comes from the JSON key "years" and is held as a Long.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AppraisalYear implements Parcelable {

    @JsonProperty("years")
    private Long mYear;

    protected AppraisalYear(Parcel in) {
        mYear = (Long) in.readValue(Long.class.getClassLoader());
    }

    /**
     * Builds a year locally without JSON, widening the int to long, e.g. 2015 becomes 2015L.
     */
    public AppraisalYear(int year) {
        mYear = (long) year;
    }

    public static final Creator<AppraisalYear> CREATOR = new Creator<AppraisalYear>() {
        @Override
        public AppraisalYear createFromParcel(Parcel in) {
            return new AppraisalYear(in);
        }

        @Override
        public AppraisalYear[] newArray(int size) {
            return new AppraisalYear[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A single value is the whole parcel payload and matches the one read in the Parcel
        // constructor; a year not yet chosen stays null.
        dest.writeValue(mYear);
    }

    public AppraisalYear() {
    }

    public Long getYear() {
        return mYear;
    }

}
