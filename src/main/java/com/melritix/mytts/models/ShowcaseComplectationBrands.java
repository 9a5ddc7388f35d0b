/*
 * Holds a brand id and name with its ShowcaseComplecatationModels, parsed from JSON by Jackson or
 * rebuilt from a Parcel. Parceling writes id, then name, then the models as a typed list. Each
 * model in turn writes its own complectations, so one brand carries the whole brand, model and
 * complectation tree. Equality and hashing use only id and name.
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
public class ShowcaseComplectationBrands implements Parcelable {

    @JsonProperty("id")
    private Long mId;

    @JsonProperty("name")
    private String mName;

    /**
     * Starts empty, so a brand whose JSON lacks "models" returns an empty list rather than null.
     * After unparceling it holds whatever createTypedArrayList rebuilt.
     */
    @JsonProperty("models")
    private List<ShowcaseComplecatationModels> mModels = new ArrayList<>();


    public ShowcaseComplectationBrands() {
    }

    protected ShowcaseComplectationBrands(Parcel in) {
        mId = in.readLong();
        mName = in.readString();
        mModels = in.createTypedArrayList(ShowcaseComplecatationModels.CREATOR);
    }

    public static final Creator<ShowcaseComplectationBrands> CREATOR = new Creator<ShowcaseComplectationBrands>() {
        @Override
        public ShowcaseComplectationBrands createFromParcel(Parcel in) {
            return new ShowcaseComplectationBrands(in);
        }

        @Override
        public ShowcaseComplectationBrands[] newArray(int size) {
            return new ShowcaseComplectationBrands[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order id, name, models must match the Parcel constructor. writeLong unboxes mId, so
        // it must be set.
        dest.writeLong(mId);
        dest.writeString(mName);
        dest.writeTypedList(mModels);
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder()
                .append(mId)
                .append(mName)
                .toHashCode();
    }

    /**
     * Returns true at once for the same instance. Anything that is not a
     * ShowcaseComplectationBrands, including null, is unequal, and EqualsBuilder compares id and
     * name with null-safe equality.
     */
    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if ((object instanceof ShowcaseComplectationBrands) == false) {
            return false;
        }

        final ShowcaseComplectationBrands rhs = (ShowcaseComplectationBrands) object;
        return new EqualsBuilder()
                .append(mId, rhs.mId)
                .append(mName, rhs.mName)
                .isEquals();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Long getId() {
        return mId;
    }

    public List<ShowcaseComplecatationModels> getModels() {
        return mModels;
    }

    public String getName() {
        return mName;
    }

}
