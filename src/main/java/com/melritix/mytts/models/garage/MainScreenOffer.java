/*
 * Holds an offer built by Jackson from JSON, keeping unknown keys out. Apart from the numeric id,
 * every value is kept as a String, including price, year and mileage, so no parsing or range
 * checks happen here. It is parceled with a presence byte for the nullable id, followed by the
 * strings, the image array and more strings. The Parcel constructor must mirror writeToParcel
 * exactly.
 */
package com.melritix.mytts.models.garage;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MainScreenOffer implements Parcelable {
    @JsonProperty("id")
    private Long mId;

    @JsonProperty("salon_uid")
    private String mSalonUid;

    @JsonProperty("auto_type")
    private String mAutoType;

    @JsonProperty("brand")
    private String mBrand;

    @JsonProperty("model")
    private String mModel;

    @JsonProperty("modification")
    private String mModification;

    /**
     * Price is kept as raw text, so whatever format the server sends is passed through unchanged.
     */
    @JsonProperty("price")
    private String mPrice;

    @JsonProperty("year")
    private String mYear;

    @JsonProperty("engine")
    private String mEngine;

    @JsonProperty("drive")
    private String mDrive;

    /**
     * Keeps the raw "kpp" value, unlike FavoriteCar, which renames the same key to a gear box
     * field.
     */
    @JsonProperty("kpp")
    private String mKpp;

    /**
     * Images are a plain array here, so they are parceled with writeStringArray/createStringArray
     * rather than list methods.
     */
    @JsonProperty("images")
    private String[] mImages;

    @JsonProperty("vin")
    private String mVin;

    /**
     * The JSON key "run" is kept as text under the mileage name.
     */
    @JsonProperty("run")
    private String mMileage;

    @JsonProperty("car_description")
    private String mCarDescription;

    @JsonProperty("sale_info")
    private String mSaleInfo;

    /**
     * Jackson needs this no-argument constructor to create the object.
     */
    public MainScreenOffer() {
    }

    protected MainScreenOffer(Parcel in) {
        // Reads the presence byte for the nullable id. For example, an id of 42 is parceled as
        // byte 1 and then long 42, and a null id is parceled as byte 0 with no long.
        if (in.readByte() == 0) {
            mId = null;
        } else {
            mId = in.readLong();
        }
        mSalonUid = in.readString();
        mAutoType = in.readString();
        mBrand = in.readString();
        mModel = in.readString();
        mModification = in.readString();
        mPrice = in.readString();
        mYear = in.readString();
        mEngine = in.readString();
        mDrive = in.readString();
        mKpp = in.readString();
        // A null array was written as length -1 and is rebuilt as null, not as an empty array.
        mImages = in.createStringArray();
        mVin = in.readString();
        mMileage = in.readString();
        mCarDescription = in.readString();
        mSaleInfo = in.readString();
    }

    public static final Creator<MainScreenOffer> CREATOR = new Creator<MainScreenOffer>() {
        @Override
        public MainScreenOffer createFromParcel(Parcel in) {
            return new MainScreenOffer(in);
        }

        @Override
        public MainScreenOffer[] newArray(int size) {
            return new MainScreenOffer[size];
        }
    };

    public String getAutoType() {
        return mAutoType;
    }

    public String getBrand() {
        return mBrand;
    }

    public String getCarDescription() {
        return mCarDescription;
    }

    public String getDrive() {
        return mDrive;
    }

    public String getEngine() {
        return mEngine;
    }

    public Long getId() {
        return mId;
    }

    public String[] getImages() {
        return mImages;
    }

    public String getKpp() {
        return mKpp;
    }

    public String getMileage() {
        return mMileage;
    }

    public String getModel() {
        return mModel;
    }

    public String getModification() {
        return mModification;
    }

    public String getPrice() {
        return mPrice;
    }

    public String getSaleInfo() {
        return mSaleInfo;
    }

    public String getSalonUid() {
        return mSalonUid;
    }

    public String getVin() {
        return mVin;
    }

    public String getYear() {
        return mYear;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the presence byte the Parcel constructor checks before reading the long, because
        // writeLong cannot take a null Long.
        if (mId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(mId);
        }
        dest.writeString(mSalonUid);
        dest.writeString(mAutoType);
        dest.writeString(mBrand);
        dest.writeString(mModel);
        dest.writeString(mModification);
        dest.writeString(mPrice);
        dest.writeString(mYear);
        dest.writeString(mEngine);
        dest.writeString(mDrive);
        dest.writeString(mKpp);
        dest.writeStringArray(mImages);
        dest.writeString(mVin);
        dest.writeString(mMileage);
        dest.writeString(mCarDescription);
        dest.writeString(mSaleInfo);
    }
}
