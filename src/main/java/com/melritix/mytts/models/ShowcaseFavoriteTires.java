/*
 * Holds one tire's favorite state (its id, a like flag, a city and a category) and lets Android
 * pass it between components as a Parcelable. writeToParcel and the Parcel constructor must keep
 * the same field order: the id behind a presence byte, the like flag as a byte, the city, then the
 * category. CREATOR sends parceled data back through that constructor.
 */
package com.melritix.mytts.models;

import android.os.Parcel;
import android.os.Parcelable;

public class ShowcaseFavoriteTires implements Parcelable {
    private String mCategory;
    private boolean isLike;
    private Long mTireId;
    private String mTireCity;

    /**
     * Leaves every field unset: the id, city and category are null and the like flag is false,
     * until the setters fill them.
     */
    public ShowcaseFavoriteTires() {
    }

    public ShowcaseFavoriteTires(Long tireId, boolean like, String tireCity, String category) {
        mTireId = tireId;
        isLike = like;
        mTireCity = tireCity;
        mCategory = category;
    }

    protected ShowcaseFavoriteTires(Parcel in) {
        // A leading 0 byte means no id was written, and any other byte means a long follows. For
        // example, id 42 is stored as byte 1 then 42, and a null id as a single byte 0.
        if (in.readByte() == 0) {
            mTireId = null;
        } else {
            mTireId = in.readLong();
        }
        isLike = in.readByte() != 0;
        mTireCity = in.readString();
        mCategory = in.readString();
    }

    public static final Creator<ShowcaseFavoriteTires> CREATOR = new Creator<ShowcaseFavoriteTires>() {
        @Override
        public ShowcaseFavoriteTires createFromParcel(Parcel in) {
            return new ShowcaseFavoriteTires(in);
        }

        @Override
        public ShowcaseFavoriteTires[] newArray(int size) {
            return new ShowcaseFavoriteTires[size];
        }
    };

    public String getCategory() {
        return mCategory;
    }

    public String getTireCity() {
        return mTireCity;
    }

    public Long getTireId() {
        return mTireId;
    }

    public boolean isLike() {
        return isLike;
    }

    public void setCategory(String category) {
        mCategory = category;
    }

    public void setLike(boolean like) {
        isLike = like;
    }

    public void setTireCity(String tireCity) {
        mTireCity = tireCity;
    }

    public void setTireId(Long tireId) {
        mTireId = tireId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (mTireId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(mTireId);
        }
        dest.writeByte((byte) (isLike ? 1 : 0));
        dest.writeString(mTireCity);
        dest.writeString(mCategory);
    }
}
