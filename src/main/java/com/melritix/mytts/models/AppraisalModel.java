/*
 * Holds one model entry, an id and a label, read from JSON and passed between Android components
 * as a parcel.
 */
package com.melritix.mytts.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AppraisalModel implements Parcelable {

    @JsonProperty("id")
    private Long mId;
    @JsonProperty("text")
    private String mText;


    /**
     * Reads the id with readValue so a null id survives, then the label, in the same order
     * writeToParcel uses.
     */
    public AppraisalModel(Parcel in) {
        mId = (Long) in.readValue(Long.class.getClassLoader());
        mText = in.readString();
    }

    public static final Creator<AppraisalModel> CREATOR = new Creator<AppraisalModel>() {
        @Override
        public AppraisalModel createFromParcel(Parcel in) {
            return new AppraisalModel(in);
        }

        @Override
        public AppraisalModel[] newArray(int size) {
            return new AppraisalModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(mId);
        dest.writeString(mText);
    }

    /**
     * Jackson builds instances through this constructor and then fills both fields from the JSON
     * keys id and text.
     */
    public AppraisalModel() {
    }

    public Long getId() {
        return mId;
    }

    /**
     * Returns the label stored under the JSON key text.
     */
    public String getModel() {
        return mText;
    }

}
