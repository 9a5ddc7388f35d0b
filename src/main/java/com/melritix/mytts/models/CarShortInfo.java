/*
 * Copies a subset of a Car into a compact Parcelable that can be passed between Android components
 * without the full Car. The copy is made once in the Car constructor and there are no setters, so
 * later changes to the Car are not reflected. writeToParcel and the Parcel constructor share one
 * field order, with flag bytes in front of the two nullable Integers.
 */
package com.melritix.mytts.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Модель сокращённой информации об авто
 */
public class CarShortInfo implements Parcelable {

    private String mId;

    private String mImageUrl;
    private String mLicensePlate;

    private String mBrand;
    private String mModel;

    private String mVehicleIdentificationNumber;
    private String mEndWarrantyDate;
    private int mYear;

    private String mComplectation;

    private Integer mMileage;
    private Integer mPrivileges;

    /**
     * Reads each getter once and stores the result; the car reference itself is not kept.
     */
    public CarShortInfo(Car car) {
        mId = car.getId();
        mImageUrl = car.getImageUrl();
        mLicensePlate = car.getLicensePlate();
        mBrand = car.getBrand();
        mModel = car.getModel();
        mVehicleIdentificationNumber = car.getVehicleIdentificationNumber();
        mEndWarrantyDate = car.getEndWarrantyDate();
        mComplectation = car.getComplectation();
        mMileage = car.getMileage();
        mYear = car.getYear();
        mPrivileges = car.getAutoPrivileges();
    }

    protected CarShortInfo(Parcel in) {
        mId = in.readString();
        mImageUrl = in.readString();
        mLicensePlate = in.readString();
        mBrand = in.readString();
        mModel = in.readString();
        mVehicleIdentificationNumber = in.readString();
        mEndWarrantyDate = in.readString();
        mComplectation = in.readString();
        // Mileage and privileges use a flag byte: 0 means null with nothing following, and
        // otherwise an int follows. The year has no flag because it is a primitive int.
        if (in.readByte() == 0) {
            mMileage = null;
        } else {
            mMileage = in.readInt();
        }
        // Read between the two flagged values, matching its position in writeToParcel.
        mYear = in.readInt();
        if (in.readByte() == 0) {
            mPrivileges = null;
        } else {
            mPrivileges = in.readInt();
        }
    }

    /**
     * Android uses createFromParcel to rebuild an instance through the protected Parcel
     * constructor.
     */
    public static final Creator<CarShortInfo> CREATOR = new Creator<CarShortInfo>() {
        @Override
        public CarShortInfo createFromParcel(Parcel in) {
            return new CarShortInfo(in);
        }

        @Override
        public CarShortInfo[] newArray(int size) {
            return new CarShortInfo[size];
        }
    };

    public String getBrand() {
        return mBrand;
    }

    public String getComplectation() {
        return mComplectation;
    }

    public String getEndWarrantyDate() {
        return mEndWarrantyDate;
    }

    public String getId() {
        return mId;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public String getLicensePlate() {
        return mLicensePlate;
    }

    public Integer getMileage() {
        return mMileage;
    }

    public String getModel() {
        return mModel;
    }

    public Integer getPrivileges() {
        return mPrivileges;
    }

    public String getVehicleIdentificationNumber() {
        return mVehicleIdentificationNumber;
    }

    public int getYear() {
        return mYear;
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here must match the Parcel constructor exactly. Example: with mileage null,
     * year 2018 and privileges 3, the eight strings are followed by byte 0, int 2018, byte 1 and
     * int 3.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(mId);
        parcel.writeString(mImageUrl);
        parcel.writeString(mLicensePlate);
        parcel.writeString(mBrand);
        parcel.writeString(mModel);
        parcel.writeString(mVehicleIdentificationNumber);
        parcel.writeString(mEndWarrantyDate);
        parcel.writeString(mComplectation);
        if (mMileage == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(mMileage);
        }
        parcel.writeInt(mYear);
        if (mPrivileges == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(mPrivileges);
        }
    }
}
