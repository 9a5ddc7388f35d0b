/*
 * Pairs a brand's name and id with its list of ShowcaseModel entries. The object is filled either
 * by Jackson from JSON or from a Parcel when it is passed between Android components. The Parcel
 * constructor reads name, id and models in exactly the order writeToParcel writes them, so the two
 * must change together.
 */
package com.melritix.mytts.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ShowcaseBrandForModel implements Parcelable {

    @JsonProperty("name")
    private String mName;

    @JsonProperty("id")
    private Long mId;

    /**
     * Starts as an empty list, so a brand parsed without a "models" key still returns a list
     * rather than null.
     */
    @JsonProperty("models")
    private List<ShowcaseModel> mModels = new ArrayList<>();


    public ShowcaseBrandForModel() {
    }

    protected ShowcaseBrandForModel(Parcel in) {
        mName = in.readString();
        mId = in.readLong();
        mModels = in.createTypedArrayList(ShowcaseModel.CREATOR);
    }

    public static final Creator<ShowcaseBrandForModel> CREATOR = new Creator<ShowcaseBrandForModel>() {
        @Override
        public ShowcaseBrandForModel createFromParcel(Parcel in) {
            return new ShowcaseBrandForModel(in);
        }

        @Override
        public ShowcaseBrandForModel[] newArray(int size) {
            return new ShowcaseBrandForModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
        // writeLong unboxes mId, so the id must be set before the object is parceled.
        dest.writeLong(mId);
        dest.writeTypedList(mModels);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Long getId() {
        return mId;
    }

    public List<ShowcaseModel> getModels() {
        return mModels;
    }

    public String getName() {
        return mName;
    }

}
