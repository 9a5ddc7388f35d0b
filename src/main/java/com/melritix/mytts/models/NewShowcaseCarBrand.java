/*
 * A brand entry for a car showcase, filled by Jackson from the "id", "name" and "image" JSON keys
 * and passed between Android components as a Parcelable. The parcel constructor reads fields in
 * exactly the order writeToParcel writes them. A local isChecked flag rides along in the parcel
 * but is left out of equality.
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
public class NewShowcaseCarBrand implements Parcelable, GetIdCallback {
    /**
     * Selection state with no JSON key of its own; it survives parceling as one byte, 1 for true
     * and 0 for false.
     */
    private boolean isChecked;

    @JsonProperty("id")
    private Long mId;
    @JsonProperty("name")
    private String mName;
    @JsonProperty("image")
    private String mImageUrl;

    public NewShowcaseCarBrand() {

    }

    /**
     * Reads id, name, image, then the checked byte, matching writeToParcel; changing either order
     * shifts every later field.
     */
    protected NewShowcaseCarBrand(Parcel in) {
        mId = in.readLong();
        mName = in.readString();
        mImageUrl = in.readString();
        isChecked = in.readByte() != 0;
    }

    public static final Creator<NewShowcaseCarBrand> CREATOR = new Creator<NewShowcaseCarBrand>() {
        @Override
        public NewShowcaseCarBrand createFromParcel(Parcel in) {
            return new NewShowcaseCarBrand(in);
        }

        @Override
        public NewShowcaseCarBrand[] newArray(int size) {
            return new NewShowcaseCarBrand[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeLong takes a primitive, so mId is unboxed here.
        dest.writeLong(mId);
        dest.writeString(mName);
        dest.writeString(mImageUrl);
        dest.writeByte((byte) (isChecked ? 1 : 0));
    }

    /**
     * Uses the same three fields as equals, so equal brands hash alike; isChecked is excluded from
     * both.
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
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // The instanceof test also accepts subclasses, so a subclass instance with the same id,
        // name and image compares equal.
        if (!(obj instanceof NewShowcaseCarBrand)) {
            return false;
        }
        NewShowcaseCarBrand rhs = ((NewShowcaseCarBrand) obj);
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
