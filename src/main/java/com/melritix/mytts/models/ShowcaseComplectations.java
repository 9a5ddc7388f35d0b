/*
 * Holds one complectation, an id and a name, parsed by Jackson or passed between Android
 * components as a Parcelable. getId fulfils GetIdCallback. Parceling writes the id and then the
 * name, and the Parcel constructor reads them back in the same order. Equality and hashing both
 * use those two fields.
 */
package com.melritix.mytts.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.melritix.mytts.models.modelcallback.GetIdCallback;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ShowcaseComplectations implements Parcelable, GetIdCallback {

    @JsonProperty("id")
    private Long mId;

    @JsonProperty("name")
    private String mName;


    public ShowcaseComplectations() {
    }

    protected ShowcaseComplectations(Parcel in) {
        mId = in.readLong();
        mName = in.readString();
    }

    public static final Creator<ShowcaseComplectations> CREATOR = new Creator<ShowcaseComplectations>() {
        @Override
        public ShowcaseComplectations createFromParcel(Parcel in) {
            return new ShowcaseComplectations(in);
        }

        @Override
        public ShowcaseComplectations[] newArray(int size) {
            return new ShowcaseComplectations[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeLong unboxes mId, so a null id cannot be parceled. The Parcel constructor always
        // reads it back as a non-null Long.
        dest.writeLong(mId);
        dest.writeString(mName);
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder()
                .append(mId)
                .append(mName)
                .toHashCode();
    }

    /**
     * Two complectations are equal when id and name both match, with null matching only null. For
     * example, two separate instances with id 5 and name "Comfort" are equal.
     */
    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if ((object instanceof ShowcaseComplectations) == false) {
            return false;
        }

        final ShowcaseComplectations rhs = (ShowcaseComplectations) object;
        return new EqualsBuilder()
                .append(mId, rhs.mId)
                .append(mName, rhs.mName)
                .isEquals();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public Long getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

}
