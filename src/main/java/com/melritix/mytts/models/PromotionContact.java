/*
 * Holds one contact entry, filled by Jackson from JSON keys and parcelled field by field, for
 * example inside a Promotion's contact list. The Parcel constructor reads fields in the same order
 * writeToParcel writes them.
 */
package com.melritix.mytts.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class PromotionContact implements Parcelable {

    public static final Creator<PromotionContact> CREATOR = new Creator<PromotionContact>() {
        @Override
        public PromotionContact createFromParcel(Parcel in) {
            return new PromotionContact(in);
        }

        @Override
        public PromotionContact[] newArray(int size) {
            return new PromotionContact[size];
        }
    };
    @JsonProperty("id")
    private String mId;
    @JsonProperty("name")
    private String mName;
    @JsonProperty("recipients")
    private String mRecipients;
    @JsonProperty("uid")
    private String mUid;
    @JsonProperty("garant")
    private Boolean mGarant;
    @JsonProperty("address")
    private String mAddress;
    @JsonProperty("city_name")
    private String mCityName;
    @JsonProperty("city_id")
    private String mCityId;

    public PromotionContact() {
    }

    protected PromotionContact(Parcel in) {
        mId = in.readString();
        mName = in.readString();
        mRecipients = in.readString();
        mUid = in.readString();
        // The nullable Boolean travels as one byte with three states: 0 for null, 1 for true and 2
        // for false. Any nonzero value other than 1 reads back as false.
        byte tmpMGarant = in.readByte();
        mGarant = tmpMGarant == 0 ? null : tmpMGarant == 1;
        mAddress = in.readString();
        mCityName = in.readString();
        mCityId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mName);
        dest.writeString(mRecipients);
        dest.writeString(mUid);
        // Encodes the garant flag as 0, 1 or 2 so that null survives the round trip; for example,
        // Boolean.FALSE writes 2, which the constructor turns back into false.
        dest.writeByte((byte) (mGarant == null ? 0 : mGarant ? 1 : 2));
        dest.writeString(mAddress);
        dest.writeString(mCityName);
        dest.writeString(mCityId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAddress() {
        return mAddress;
    }

    public String getCityId() {
        return mCityId;
    }

    public String getCityName() {
        return mCityName;
    }

    public Boolean getGarant() {
        return mGarant;
    }

    public String getId() {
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
