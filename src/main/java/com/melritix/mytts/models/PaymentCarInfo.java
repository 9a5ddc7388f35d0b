/*
 * Car details for a payment, built only through the nine-argument constructor and carried between
 * Android components as a Parcelable. The three Integer fields each go into the parcel as a
 * presence byte and then the int only when present, so nulls survive the trip. The parcel
 * constructor must read bytes, ints and strings in exactly the order writeToParcel writes them.
 */
package com.melritix.mytts.models;

import android.os.Parcel;
import android.os.Parcelable;

public class PaymentCarInfo implements Parcelable {

    private Integer mId;
    private String mBrand;
    private String mModel;
    private Integer mYear;
    private Integer mPrice;
    private String mCity;
    private String mAddress;
    private String mDealType;
    private String mCarType;

    /**
     * Arguments are stored as given; any of them may be null.
     */
    public PaymentCarInfo(Integer id, String brand, String model, Integer year, Integer price, String city, String address, String dealType, String carType) {
        mId = id;
        mBrand = brand;
        mModel = model;
        mYear = year;
        mPrice = price;
        mCity = city;
        mAddress = address;
        mDealType = dealType;
        mCarType = carType;
    }

    /**
     * For each nullable Integer a byte is read first. With byte 0 the field is set to null and no
     * int is read; otherwise the next int is the value.
     */
    protected PaymentCarInfo(Parcel in) {
        // Example: writing mId = 42 puts byte 1 then int 42, and this branch reads the 1 and then
        // the 42; with mId null only byte 0 was written, so no int follows.
        if (in.readByte() == 0) {
            mId = null;
        } else {
            mId = in.readInt();
        }
        mBrand = in.readString();
        mModel = in.readString();
        if (in.readByte() == 0) {
            mYear = null;
        } else {
            mYear = in.readInt();
        }
        if (in.readByte() == 0) {
            mPrice = null;
        } else {
            mPrice = in.readInt();
        }
        mCity = in.readString();
        mAddress = in.readString();
        mDealType = in.readString();
        mCarType = in.readString();
    }

    public static final Creator<PaymentCarInfo> CREATOR = new Creator<PaymentCarInfo>() {
        @Override
        public PaymentCarInfo createFromParcel(Parcel in) {
            return new PaymentCarInfo(in);
        }

        @Override
        public PaymentCarInfo[] newArray(int size) {
            return new PaymentCarInfo[size];
        }
    };

    /**
     * Writes id, brand, model, year, price, city, address, deal type, car type; every Integer is
     * preceded by its 0 or 1 flag byte.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (mId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(mId);
        }
        dest.writeString(mBrand);
        dest.writeString(mModel);
        if (mYear == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(mYear);
        }
        // Example: mPrice = 1500000 writes byte 1 and int 1500000; mPrice = null writes byte 0 and
        // nothing else, and the city string comes right after.
        if (mPrice == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(mPrice);
        }
        dest.writeString(mCity);
        dest.writeString(mAddress);
        dest.writeString(mDealType);
        dest.writeString(mCarType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAddress() {
        return mAddress;
    }

    public String getBrand() {
        return mBrand;
    }

    public String getCarType() {
        return mCarType;
    }

    public String getCity() {
        return mCity;
    }

    public String getDealType() {
        return mDealType;
    }

    public Integer getId() {
        return mId;
    }

    public String getModel() {
        return mModel;
    }

    public Integer getPrice() {
        return mPrice;
    }

    public Integer getYear() {
        return mYear;
    }
}
