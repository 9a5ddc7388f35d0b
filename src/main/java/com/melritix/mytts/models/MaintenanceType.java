/*
 * Maintenance package read from JSON (id, name, list of operations, total price) that can also be
 * passed through a Parcel. The Parcel constructor reads values in exactly the order writeToParcel
 * writes them. Operations are restored through MaintenanceOperation.CREATOR, and the price is
 * guarded by a presence byte.
 */
package com.melritix.mytts.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MaintenanceType implements Parcelable {
    @JsonProperty("uid")
    private String mUid;
    @JsonProperty("name")
    private String mName;
    @JsonProperty("description")
    private List<MaintenanceOperation> mMaintenanceOperations;
    @JsonProperty("total")
    private Float mTotalPrice;

    public MaintenanceType() {

    }

    /**
     * Any change to the field order here must be mirrored in writeToParcel, or every later field
     * reads shifted bytes.
     */
    protected MaintenanceType(Parcel in) {
        mUid = in.readString();
        mName = in.readString();
        mMaintenanceOperations = in.createTypedArrayList(MaintenanceOperation.CREATOR);
        // Byte 0 means no price was written; for example, a null total writes only 0, and this
        // branch sets null without calling readFloat.
        if (in.readByte() == 0) {
            mTotalPrice = null;
        } else {
            mTotalPrice = in.readFloat();
        }
    }

    public static final Creator<MaintenanceType> CREATOR = new Creator<MaintenanceType>() {
        @Override
        public MaintenanceType createFromParcel(Parcel in) {
            return new MaintenanceType(in);
        }

        @Override
        public MaintenanceType[] newArray(int size) {
            return new MaintenanceType[size];
        }
    };

    public List<MaintenanceOperation> getMaintenanceOperations() {
        return mMaintenanceOperations;
    }

    public String getName() {
        return mName;
    }

    public Float getTotalPrice() {
        return mTotalPrice;
    }

    public String getUid() {
        return mUid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(mUid);
        parcel.writeString(mName);
        // writeTypedList accepts a null list, which createTypedArrayList turns back into null on
        // the read side.
        parcel.writeTypedList(mMaintenanceOperations);
        if (mTotalPrice == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeFloat(mTotalPrice);
        }
    }
}
