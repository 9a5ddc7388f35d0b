/*
 * Holds one operation from JSON, with a name, a nullable importance number and a tag, and can be
 * passed between Android components as a Parcelable. The parcel layout is the name, then a
 * presence byte for importance, then its int only when present, then the tag. The parcel
 * constructor reads that layout back in the same order.
 */
package com.melritix.mytts.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MaintenanceOperation implements Parcelable {
    @JsonProperty("operation")
    private String mOperationName;
    @JsonProperty("importance")
    private Integer mImportance;
    @JsonProperty("tag")
    private String mTag;

    public MaintenanceOperation() {
    }

    /**
     * Example: the name, then 1 and 3, then the tag restore importance as 3; a 0 marker in place
     * of 1 restores null, and no int is read.
     */
    protected MaintenanceOperation(Parcel in) {
        mOperationName = in.readString();
        if (in.readByte() == 0) {
            mImportance = null;
        } else {
            mImportance = in.readInt();
        }
        mTag = in.readString();
    }

    public static final Creator<MaintenanceOperation> CREATOR = new Creator<MaintenanceOperation>() {
        @Override
        public MaintenanceOperation createFromParcel(Parcel in) {
            return new MaintenanceOperation(in);
        }

        @Override
        public MaintenanceOperation[] newArray(int size) {
            return new MaintenanceOperation[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(mOperationName);
        // Importance gets a marker byte because writeInt would unbox a null Integer and throw.
        if (mImportance == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(mImportance);
        }
        parcel.writeString(mTag);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Integer getImportance() {
        return mImportance;
    }

    public String getOperationName() {
        return mOperationName;
    }

    public String getTag() {
        return mTag;
    }
}
