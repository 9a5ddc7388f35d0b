/*
 * Model item filled by Jackson and passed between screens as a Parcelable, where writeToParcel and
 * the parcel constructor must keep the same order, id first, then name. hashCode and equals both
 * use only id and name, so two objects that are equal always share a hash code and behave alike as
 * keys in hash-based sets.
 */
package com.melritix.mytts.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.melritix.mytts.models.modelcallback.GetIdCallback;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import lombok.Getter;

/**
 * A car model of a brand in the showcase filters. Equal by id and name, so a model chosen
 * before (and brought back through a parcel) still counts as selected.
 */
@Getter
@JsonIgnoreProperties(ignoreUnknown = true)
public class ShowcaseModel implements Parcelable, GetIdCallback {
    @JsonProperty("id")
    private Long mId;
    @JsonProperty("name")
    private String mName;

    public ShowcaseModel() {
    }

    protected ShowcaseModel(Parcel in) {
        // readValue pairs with writeValue, which also records a null id, so a missing id comes
        // back as null rather than as 0.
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

    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(mId).append(mName).toHashCode();
    }

    @Override
    public boolean equals(Object object) {
        // Null fails instanceof, so equals(null) returns false before rhs is touched.
        if (!(object instanceof ShowcaseModel)) {
            return false;
        }
        ShowcaseModel rhs = (ShowcaseModel) object;
        return new EqualsBuilder().append(mId, rhs.mId).append(mName, rhs.mName).isEquals();
    }

    public static final Creator<ShowcaseModel> CREATOR = new Creator<ShowcaseModel>() {
        @Override
        public ShowcaseModel createFromParcel(Parcel in) {
            return new ShowcaseModel(in);
        }

        @Override
        public ShowcaseModel[] newArray(int size) {
            return new ShowcaseModel[size];
        }
    };
}
