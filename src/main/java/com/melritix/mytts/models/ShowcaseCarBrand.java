/*
 * Represents a car brand in a selectable list. Id, name and image URL come from JSON via Jackson,
 * and isChecked holds the local selection state. The object travels between Android components as
 * a Parcelable, with the selection flag carried along. Equality and hashing look only at id, name
 * and image, so the same brand stays equal whether checked or not.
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
public class ShowcaseCarBrand implements Parcelable, GetIdCallback {

    @JsonProperty("id")
    private Long mId;

    @JsonProperty("name")
    private String mName;

    @JsonProperty("image")
    private String mImageUrl;

    /**
     * Has no JsonProperty mapping. It is set through setChecked and kept across the Parcel round
     * trip.
     */
    private boolean isChecked;


    public ShowcaseCarBrand() {
    }


    protected ShowcaseCarBrand(Parcel in) {
        mId = in.readLong();
        mName = in.readString();
        mImageUrl = in.readString();
        // The flag travels as one byte, 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
        isChecked = in.readByte() != 0;
    }

    public static final Creator<ShowcaseCarBrand> CREATOR = new Creator<ShowcaseCarBrand>() {
        @Override
        public ShowcaseCarBrand createFromParcel(Parcel in) {
            return new ShowcaseCarBrand(in);
        }

        @Override
        public ShowcaseCarBrand[] newArray(int size) {
            return new ShowcaseCarBrand[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in the order id, name, image URL, selection byte, matching the Parcel constructor
        // field by field. writeLong unboxes mId, so it must not be null.
        dest.writeLong(mId);
        dest.writeString(mName);
        dest.writeString(mImageUrl);
        dest.writeByte((byte) (isChecked ? 1 : 0));
    }

    /**
     * Built from the same three fields as equals, so equal brands share a hash code. isChecked is
     * left out.
     */
    @Override
    public int hashCode() {
        return new HashCodeBuilder()
                .append(mId)
                .append(mName)
                .append(mImageUrl)
                .toHashCode();
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if ((object instanceof ShowcaseCarBrand) == false) {
            return false;
        }

        final ShowcaseCarBrand rhs = (ShowcaseCarBrand) object;
        return new EqualsBuilder()
                .append(mId, rhs.mId)
                .append(mName, rhs.mName)
                .append(mImageUrl, rhs.mImageUrl)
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

    public String getImageUrl() {
        return mImageUrl;
    }

    public String getName() {
        return mName;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

}
