/*
 * Describes one tire-fitting option: uid, radius and name come from JSON keys, while a
 * WorkSpecificationsResponse and a chosen work position have no key annotation and are reached
 * through setters. The whole object, including the nested response and the position, is written to
 * and read from a Parcel in one fixed order.
 */
package com.melritix.mytts.models.techservice;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.melritix.mytts.models.workspecifications.WorkSpecificationsResponse;

public class TireFitting implements Parcelable {

    @JsonProperty("uid")
    private String mUid;
    @JsonProperty("radius")
    private String mRadius;
    @JsonProperty("name")
    private String mName;
    private WorkSpecificationsResponse mWorkSpecificationResponse;
    /**
     * Starts at -1 in every new instance. The Parcel constructor or the setter may then replace
     * it, even with null, so callers must handle both -1 and null.
     */
    private Integer mChosenWorkPosition = -1;

    public TireFitting() { }

    protected TireFitting(Parcel in) {
        mUid = in.readString();
        mRadius = in.readString();
        mName = in.readString();
        // Uses the class loader of WorkSpecificationsResponse so the nested parcelable can be
        // rebuilt. A null written by writeParcelable is read back as null.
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
        // The flag byte keeps null apart from every int value. Position 2 is written as byte 1
        // followed by int 2, while null is written as byte 0 alone.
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
     * Static factory that Android uses to recreate this type from a parcel and to allocate typed
     * arrays.
     */
    public static final Creator<TireFitting> CREATOR = new Creator<TireFitting>() {
        @Override
        public TireFitting createFromParcel(Parcel in) {
            return new TireFitting(in);
        }

        @Override
        public TireFitting[] newArray(int size) {
            return new TireFitting[size];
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
