/*
 * Holds a like flag and an optional comment for one car id, set through the constructors or the
 * setters. The object is passed between Android components as a Parcelable. writeToParcel writes
 * the id with writeValue so it may be null, then the flag as a byte, then the comment as a string,
 * and the Parcel constructor reads them in that order.
 */
package com.melritix.mytts.models;

import android.os.Parcel;
import android.os.Parcelable;

public class ShowcaseFavoriteCars implements Parcelable {

    private Long mCarId;
    private boolean isLike;
    private String mComment;


    public ShowcaseFavoriteCars() {

    }

    /**
     * Leaves mComment null. The three-argument constructor sets it as well.
     */
    public ShowcaseFavoriteCars(Long carId, boolean like) {
        mCarId = carId;
        isLike = like;
    }

    public ShowcaseFavoriteCars(Long carId, boolean like, String comment) {
        mCarId = carId;
        isLike = like;
        mComment = comment;
    }


    protected ShowcaseFavoriteCars(Parcel in) {
        // Read back the way writeToParcel writes it (writeValue, may be null)
        mCarId = (Long) in.readValue(Long.class.getClassLoader());
        isLike = in.readByte() != 0;
        mComment = in.readString();
    }

    public static final Creator<ShowcaseFavoriteCars> CREATOR = new Creator<ShowcaseFavoriteCars>() {
        @Override
        public ShowcaseFavoriteCars createFromParcel(Parcel in) {
            return new ShowcaseFavoriteCars(in);
        }

        @Override
        public ShowcaseFavoriteCars[] newArray(int size) {
            return new ShowcaseFavoriteCars[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(mCarId);
        // The flag travels as one byte, 1 for true and 0 for false, and the comment may be null.
        dest.writeByte((byte) (isLike ? 1 : 0));
        dest.writeString(mComment);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    public Long getCarId() {
        return mCarId;
    }

    public String getComment() {
        return mComment;
    }

    public boolean isLike() {
        return isLike;
    }


    public void setCarId(Long carId) {
        mCarId = carId;
    }

    public void setComment(String comment) {
        mComment = comment;
    }

    public void setLike(boolean like) {
        isLike = like;
    }

}
