/*
 * Holds a policy record read from JSON: id, number, start and end dates, and a subdivision uid. It
 * can be passed between Android components as a Parcelable. Every field is a String, so each one
 * is parcelled with writeString and read back by the parcel constructor in the same order: id,
 * number, start, end, subdivision uid. Setters let the fields be filled in or replaced after
 * construction.
 */
package com.melritix.mytts.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CurrentPolis implements Parcelable {
    @JsonProperty("police_id")
    private String mPolisId;
    @JsonProperty("police_number")
    private String mPolisNumber;
    /**
     * The dates stay strings; the annotation declares the "yyyy-MM-dd HH:mm" shape, and no code
     * here parses them into date objects.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm", shape = JsonFormat.Shape.STRING)
    @JsonProperty("start_date")
    private String mStartDate;
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm", shape = JsonFormat.Shape.STRING)
    @JsonProperty("end_date")
    private String mEndDate;
    @JsonProperty("uid_subdivision")
    private String mUidSubdivision;

    public CurrentPolis() {
    }

    /**
     * Reads strings in the order writeToParcel writes them; swapping any two lines would load one
     * field's value into another.
     */
    protected CurrentPolis(Parcel in) {
        mPolisId = in.readString();
        mPolisNumber = in.readString();
        mStartDate = in.readString();
        mEndDate = in.readString();
        mUidSubdivision = in.readString();
    }

    public static final Creator<CurrentPolis> CREATOR = new Creator<CurrentPolis>() {
        @Override
        public CurrentPolis createFromParcel(Parcel in) {
            return new CurrentPolis(in);
        }

        @Override
        public CurrentPolis[] newArray(int size) {
            return new CurrentPolis[size];
        }
    };

    public String getEndDate() {
        return mEndDate;
    }

    public String getPolisId() {
        return mPolisId;
    }

    public String getPolisNumber() {
        return mPolisNumber;
    }

    public String getStartDate() {
        return mStartDate;
    }

    public String getUidSubdivision() {
        return mUidSubdivision;
    }

    /**
     * Setters accept any string, including null, with no check against the date pattern.
     */
    public void setEndDate(String endDate) {
        mEndDate = endDate;
    }

    public void setPolisId(String polisId) {
        mPolisId = polisId;
    }

    public void setPolisNumber(String polisNumber) {
        mPolisNumber = polisNumber;
    }

    public void setStartDate(String startDate) {
        mStartDate = startDate;
    }

    public void setUidSubdivision(String uidSubdivision) {
        mUidSubdivision = uidSubdivision;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mPolisId);
        dest.writeString(mPolisNumber);
        dest.writeString(mStartDate);
        dest.writeString(mEndDate);
        dest.writeString(mUidSubdivision);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
