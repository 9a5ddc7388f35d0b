/*
 * Represents a tire transfer option built the same way as the fitting option. Uid, radius and name
 * come from JSON keys, while a WorkSpecificationsResponse and a selected work position are
 * attached through setters. The Parcel constructor reads everything back in the order
 * writeToParcel wrote it, with the nested response before the nullable position.
 */
package com.melritix.mytts.models.techservice;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.melritix.mytts.models.workspecifications.WorkSpecificationsResponse;

public class TireTransfer implements Parcelable {

    @JsonProperty("uid")
    private String mUid;
    @JsonProperty("radius")
    private String mRadius;
    @JsonProperty("name")
    private String mName;
    private WorkSpecificationsResponse mWorkSpecificationResponse;
    /**
     * Initial value is -1 for each new object. A position set to null survives parcelling as null,
     * so callers may see either value.
     */
    private Integer mChosenWorkPosition = -1;

    public TireTransfer() { }

    protected TireTransfer(Parcel in) {
        mUid = in.readString();
        mRadius = in.readString();
        mName = in.readString();
        // The nested response is rebuilt using its own class loader. If null was written, null is
        // read.
        mWorkSpecificationResponse = in.readParcelable(
                WorkSpecificationsResponse.class.getClassLoader()
        );
        if (in.readByte() == 0) {
            mChosenWorkPosition = null;
        } else {
            mChosenWorkPosition = in.readInt();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mUid);
        dest.writeString(mRadius);
        dest.writeString(mName);
        dest.writeParcelable(mWorkSpecificationResponse, flags);
        // The presence byte comes first. Null writes only 0, while position 5 writes 1 followed by
        // the int 5, and the reader checks the same byte before reading an int.
        if (mChosenWorkPosition == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(mChosenWorkPosition);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android requires this static field by name to rebuild transfers from a parcel and to create
     * arrays of them.
     */
    public static final Creator<TireTransfer> CREATOR = new Creator<TireTransfer>() {
        @Override
        public TireTransfer createFromParcel(Parcel in) {
            return new TireTransfer(in);
        }

        @Override
        public TireTransfer[] newArray(int size) {
            return new TireTransfer[size];
        }
    };

    public Integer getChosenWorkPosition() {
        return mChosenWorkPosition;
    }

    public String getName() {
        return mName;
    }

    public String getRadius() {
        return mRadius;
    }

    public String getUid() {
        return mUid;
    }

    public WorkSpecificationsResponse getWorkSpecificationResponse() {
        return mWorkSpecificationResponse;
    }

    public void setChosenWorkPosition(Integer chosenWorkPosition) {
        mChosenWorkPosition = chosenWorkPosition;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setRadius(String radius) {
        mRadius = radius;
    }

    public void setUid(String uid) {
        mUid = uid;
    }

    public void setWorkSpecificationResponse(WorkSpecificationsResponse workSpecificationResponse) {
        mWorkSpecificationResponse = workSpecificationResponse;
    }

}
