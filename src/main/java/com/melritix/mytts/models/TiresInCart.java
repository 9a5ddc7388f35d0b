/*
 * Records one cart entry as a tire id, a quantity and a category. The id and quantity are
 * primitives, so they default to 0 and never hold null. The parcel constructor reads the long, the
 * int and the string in the same order writeToParcel writes them, and CREATOR relies on that order
 * to rebuild the entry.
 */
package com.melritix.mytts.models;

import android.os.Parcel;
import android.os.Parcelable;

public class TiresInCart implements Parcelable {
    /**
     * Id товара
     */
    private long mTireId;
    /**
     * Количество товара
     */
    private int mQuantity;
    /**
     * Категория (склад)
     */
    private String mCategory;

    public TiresInCart() {
    }

    public TiresInCart(long tireId, int quantity, String category) {
        mTireId = tireId;
        mQuantity = quantity;
        mCategory = category;
    }

    protected TiresInCart(Parcel in) {
        mTireId = in.readLong();
        mQuantity = in.readInt();
        mCategory = in.readString();
    }

    public static final Creator<TiresInCart> CREATOR = new Creator<TiresInCart>() {
        @Override
        public TiresInCart createFromParcel(Parcel in) {
            return new TiresInCart(in);
        }

        @Override
        public TiresInCart[] newArray(int size) {
            return new TiresInCart[size];
        }
    };

    public String getCategory() {
        return mCategory;
    }

    public int getQuantity() {
        return mQuantity;
    }

    public long getTireId() {
        return mTireId;
    }

    public void setCategory(String mCategory) {
        this.mCategory = mCategory;
    }

    public void setQuantity(int quantity) {
        this.mQuantity = quantity;
    }

    public void setTireId(long tireId) {
        this.mTireId = tireId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // No presence flags are needed, because only the category can be null and writeString
        // handles null itself.
        dest.writeLong(mTireId);
        dest.writeInt(mQuantity);
        dest.writeString(mCategory);
    }
}
