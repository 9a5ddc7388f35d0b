/*
 * Holds one generation entry that Jackson reads from JSON (an id, a label and a from/to pair of
 * numbers) and carries it across Android parcels; unknown JSON keys are skipped.
 */
package com.melritix.mytts.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AppraisalGeneration implements Parcelable {

    @JsonProperty("from")
    private Long mFrom;
    @JsonProperty("id")
    private Long mId;
    @JsonProperty("text")
    private String mText;
    @JsonProperty("to")
    private Long mTo;

    /**
     * Reads id, text, from, to, which is the order writeToParcel uses rather than the order the
     * fields are declared in; readValue returns null where null was written, so the casts to Long
     * accept it.
     */
    protected AppraisalGeneration(Parcel in) {
        mId = (Long) in.readValue(Long.class.getClassLoader());
        mText = in.readString();
        mFrom = (Long) in.readValue(Long.class.getClassLoader());
        mTo = (Long) in.readValue(Long.class.getClassLoader());
    }

    public static final Creator<AppraisalGeneration> CREATOR = new Creator<AppraisalGeneration>() {
        @Override
        public AppraisalGeneration createFromParcel(Parcel in) {
            return new AppraisalGeneration(in);
        }

        @Override
        public AppraisalGeneration[] newArray(int size) {
            return new AppraisalGeneration[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as values, so the nulls of a new AppraisalGeneration stay null.
        dest.writeValue(mId);
        dest.writeString(mText);
        dest.writeValue(mFrom);
        dest.writeValue(mTo);
    }

    /**
     * Used by Jackson, which then fills the annotated private fields directly; all four stay null
     * until then.
     */
    public AppraisalGeneration() {
    }

    public Long getFrom() {
        return mFrom;
    }

    public Long getId() {
        return mId;
    }

    public String getText() {
        return mText;
    }

    public Long getTo() {
        return mTo;
    }

}
