/*
 * Holds one contact entry of a promotion, filled by Jackson from the JSON keys named on each
 * field, with unknown keys ignored. It can also be passed between Android components as a
 * Parcelable. The Parcel constructor reads the fields in exactly the order writeToParcel writes
 * them. The nullable Boolean and the two Integers each travel behind a marker byte.
 */
package com.melritix.mytts.models.api.response.newpromotion;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ContactsItem implements Parcelable {

    @JsonProperty("garant")
    private Boolean mGarant;

    @JsonProperty("uid")
    private String mUid;

    @JsonProperty("city_name")
    private String mCityName;

    @JsonProperty("address")
    private String mAddress;

    @JsonProperty("brand_name")
    private String mBrandName;

    @JsonProperty("recipients")
    private String mRecipients;

    @JsonProperty("name")
    private String mName;

    @JsonProperty("id")
    private Integer mId;

    @JsonProperty("city_id")
    private Integer mCityId;

    protected ContactsItem(Parcel in) {
        // 0 = null, 1 = true, 2 = false
        byte garantVal = in.readByte();
        // Any byte other than 0 or 1 decodes to false, so the 2 the writer uses for false maps
        // back to false.
        mGarant = garantVal == 0x00 ? null : garantVal == 0x01;
        mUid = in.readString();
        mCityName = in.readString();
        mAddress = in.readString();
        mBrandName = in.readString();
        mRecipients = in.readString();
        mName = in.readString();
        // A 0 marker means the id was null and no int follows. Any other marker is followed by the
        // value, e.g. id 7 arrives as bytes 1 then int 7.
        if (in.readByte() == 0x00) {
            mId = null;
        } else {
            mId = in.readInt();
        }
        if (in.readByte() == 0x00) {
            mCityId = null;
        } else {
            mCityId = in.readInt();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes null as 0, true as 1 and false as 2, matching the decoding in the Parcel
        // constructor.
        dest.writeByte((byte) (mGarant == null ? 0x00 : mGarant ? 0x01 : 0x02));
        dest.writeString(mUid);
        dest.writeString(mCityName);
        dest.writeString(mAddress);
        dest.writeString(mBrandName);
        dest.writeString(mRecipients);
        dest.writeString(mName);
        // The marker is needed because writeInt cannot carry null, and unboxing a null Integer
        // would throw NullPointerException.
        if (mId == null) {
            dest.writeByte((byte) 0x00);
        } else {
            dest.writeByte((byte) 0x01);
            dest.writeInt(mId);
        }
        if (mCityId == null) {
            dest.writeByte((byte) 0x00);
        } else {
            dest.writeByte((byte) 0x01);
            dest.writeInt(mCityId);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Jackson create an empty instance and then set the annotated fields.
     */
    public ContactsItem() {
    }

    /**
     * Android looks up this static field by name to rebuild instances, and each one is built by
     * the protected Parcel constructor.
     */
    public static final Creator<ContactsItem> CREATOR = new Creator<ContactsItem>() {
        @Override
        public ContactsItem createFromParcel(Parcel in) {
            return new ContactsItem(in);
        }

        @Override
        public ContactsItem[] newArray(int size) {
            return new ContactsItem[size];
        }
    };

    public String getAddress() {
        return mAddress;
    }

    public String getBrandName() {
        return mBrandName;
    }

    public Integer getCityId() {
        return mCityId;
    }

    public String getCityName() {
        return mCityName;
    }

    /**
     * Returns the boxed value, which is null when the key was absent or null, so callers must
     * check before unboxing.
     */
    public Boolean isGarant() {
        return mGarant;
    }

    public Integer getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getRecipients() {
        return mRecipients;
    }

    public String getUid() {
        return mUid;
    }
}
