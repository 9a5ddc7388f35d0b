/*
 * Holds a model with its id, name and list of ShowcaseComplectations, taken from the
 * "modification" key. It is filled by Jackson from JSON or rebuilt from a Parcel. The
 * complectations are parceled as a typed list through their own CREATOR, so parceling one model
 * carries its whole subtree. Equality and hashing use only id and name and ignore the
 * complectation list.
 */
package com.melritix.mytts.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ShowcaseComplecatationModels implements Parcelable {

    @JsonProperty("id")
    private Long mId;

    @JsonProperty("name")
    private String mName;

    /**
     * Defaults to an empty list, so a model parsed without "modification" still returns a list.
     */
    @JsonProperty("modification")
    private List<ShowcaseComplectations> mComplectations = new ArrayList<>();


    public ShowcaseComplecatationModels() {
    }

    protected ShowcaseComplecatationModels(Parcel in) {
        mId = in.readLong();
        mName = in.readString();
        // createTypedArrayList uses ShowcaseComplectations.CREATOR to rebuild each element that
        // writeTypedList wrote in writeToParcel.
        mComplectations = in.createTypedArrayList(ShowcaseComplectations.CREATOR);
    }

    public static final Creator<ShowcaseComplecatationModels> CREATOR = new Creator<ShowcaseComplecatationModels>() {
        @Override
        public ShowcaseComplecatationModels createFromParcel(Parcel in) {
            return new ShowcaseComplecatationModels(in);
        }

        @Override
        public ShowcaseComplecatationModels[] newArray(int size) {
            return new ShowcaseComplecatationModels[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mId);
        dest.writeString(mName);
        dest.writeTypedList(mComplectations);
    }

    /**
     * Hashes the same two fields that equals compares. Two models with equal id and name but
     * different complectations are therefore equal and hash alike, so a HashSet keeps only one of
     * them.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder()
                .append(mId)
                .append(mName)
                .toHashCode();
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if ((object instanceof ShowcaseComplecatationModels) == false) {
            return false;
        }

        final ShowcaseComplecatationModels rhs = (ShowcaseComplecatationModels) object;
        return new EqualsBuilder()
                .append(mId, rhs.mId)
                .append(mName, rhs.mName)
                .isEquals();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List<ShowcaseComplectations> getComplectations() {
        return mComplectations;
    }

    public Long getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

}
