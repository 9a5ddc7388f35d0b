/*
 * A showroom's address, phone, email and uid, read from JSON and parceled as four strings in a
 * fixed order. It extends BaseBody, but only the four fields declared here go into the parcel.
 * NewShowroomListInside holds lists of these and rebuilds them through CREATOR.
 */
package com.melritix.mytts.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.melritix.mytts.models.api.response.BaseBody;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NewShowroom extends BaseBody implements Parcelable {
    @JsonProperty("address")
    private String mAddress;
    @JsonProperty("phone")
    private String mPhone;
    @JsonProperty("email")
    private String mEmail;
    @JsonProperty("uid")
    private String mUid;

    public NewShowroom() {

    }

    /**
     * Reads address, phone, email, uid, the same order writeToParcel uses.
     */
    protected NewShowroom(Parcel in) {
        mAddress = in.readString();
        mPhone = in.readString();
        mEmail = in.readString();
        mUid = in.readString();
    }

    public static final Creator<NewShowroom> CREATOR = new Creator<NewShowroom>() {
        @Override
        public NewShowroom createFromParcel(Parcel in) {
            return new NewShowroom(in);
        }

        @Override
        public NewShowroom[] newArray(int size) {
            return new NewShowroom[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mAddress);
        dest.writeString(mPhone);
        dest.writeString(mEmail);
        dest.writeString(mUid);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAddress() {
        return mAddress;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getPhone() {
        return mPhone;
    }

    public String getUid() {
        return mUid;
    }
}
