/*
 * Keeps the uid, city, address and brand of a picked service center in a small Parcelable value.
 * The value can be filled directly, through setters, or by copying from a ServiceCenter or a
 * ContactsItem. getFullAddress joins city and address into one display line. The parcel code
 * writes and reads the four strings in one fixed order.
 */
package com.melritix.mytts.models.techservice;

import android.os.Parcel;
import android.os.Parcelable;

import com.melritix.mytts.models.ServiceCenter;
import com.melritix.mytts.models.api.response.newpromotion.ContactsItem;

public class ChosenServiceCenter implements Parcelable {

    private String mUid;
    private String mCityName;
    private String mAddress;
    private String mBrandName;

    public ChosenServiceCenter() { }

    /**
     * Any of the four strings comes back null if it was null when written.
     */
    protected ChosenServiceCenter(Parcel in) {
        mUid = in.readString();
        mCityName = in.readString();
        mAddress = in.readString();
        mBrandName = in.readString();
    }

    public ChosenServiceCenter(String uid, String cityName, String address, String brandName) {
        mUid = uid;
        mCityName = cityName;
        mAddress = address;
        mBrandName = brandName;
    }

    /**
     * Copies four values from the given center. The argument must not be null, since its getters
     * are called directly. Only references are copied, so later changes to the source's fields do
     * not reach this object.
     */
    public ChosenServiceCenter(ServiceCenter serviceCenter) {
        mUid = serviceCenter.getUid();
        mCityName = serviceCenter.getCityName();
        mAddress = serviceCenter.getAddress();
        mBrandName = serviceCenter.getBrandName();
    }

    /**
     * Takes the same four values from a contacts item, so both sources yield the same shape.
     */
    public ChosenServiceCenter(ContactsItem contactsItem) {
        mUid = contactsItem.getUid();
        mCityName = contactsItem.getCityName();
        mAddress = contactsItem.getAddress();
        mBrandName = contactsItem.getBrandName();
    }

    /**
     * Если известны и город, и адрес, возвращаем их через запятую, иначе адрес или город
     *
     * @return полный адрес сервиса
     */
    public String getFullAddress() {
        // Example: city "Kazan" and address "Lenina 1" give "Kazan, Lenina 1". With no address the
        // result is just the city, and when both are null the method returns null.
        if (mCityName != null && mAddress != null) {
            return String.format("%s, %s", getCityName(), getAddress());
        } else if (mAddress != null) {
            return mAddress;
        } else {
            return mCityName;
        }
    }

    public static final Creator<ChosenServiceCenter> CREATOR = new Creator<ChosenServiceCenter>() {
        @Override
        public ChosenServiceCenter createFromParcel(Parcel in) {
            return new ChosenServiceCenter(in);
        }

        @Override
        public ChosenServiceCenter[] newArray(int size) {
            return new ChosenServiceCenter[size];
        }
    };

    public String getAddress() {
        return mAddress;
    }

    public String getBrandName() {
        return mBrandName;
    }

    public String getCityName() {
        return mCityName;
    }

    public String getUid() {
        return mUid;
    }

    public void setAddress(String address) {
        mAddress = address;
    }

    public void setBrandName(String brandName) {
        mBrandName = brandName;
    }

    public void setCityName(String cityName) {
        mCityName = cityName;
    }

    public void setUid(String uid) {
        mUid = uid;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mUid);
        dest.writeString(mCityName);
        dest.writeString(mAddress);
        dest.writeString(mBrandName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
