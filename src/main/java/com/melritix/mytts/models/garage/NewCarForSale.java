/*
 * Holds a car-for-sale record built by Jackson from JSON, with unknown keys ignored. Apart from
 * the nullable id, all values are kept as strings, and images are a List. Unlike MainScreenOffer,
 * it has no mileage field, and the VIN comes second in the parcel order. writeToParcel and the
 * Parcel constructor share one fixed order that starts with a presence byte for the id.
 */
package com.melritix.mytts.models.garage;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NewCarForSale implements Parcelable {
    /**
     * Nullable, so it is parceled behind a presence byte instead of being written directly with
     * writeLong.
     */
    @JsonProperty("id")
    private Long mId;

    @JsonProperty("salon_uid")
    private String mSalonUid;

    /**
     * The VIN sits right after the salon uid in both parcel methods, so moving it in one method
     * without the other would shift every later string.
     */
    @JsonProperty("vin")
    private String mVin;

    @JsonProperty("auto_type")
    private String mAutoType;

    @JsonProperty("brand")
    private String mBrand;

    @JsonProperty("model")
    private String mModel;

    @JsonProperty("modification")
    private String mModification;

    /**
     * Kept as text, so parsing and formatting are left to callers.
     */
    @JsonProperty("price")
    private String mPrice;

    @JsonProperty("year")
    private String mYear;

    @JsonProperty("engine")
    private String mEngine;

    @JsonProperty("drive")
    private String mDrive;

    @JsonProperty("kpp")
    private String mKpp;

    /**
     * A List rather than an array, so parceling uses writeStringList/createStringArrayList, and
     * null comes back as null.
     */
    @JsonProperty("images")
    private List<String> mImages;

    @JsonProperty("car_description")
    private String mCarDescription;

    @JsonProperty("sale_info")
    private String mSaleInfo;

    /**
     * Jackson needs this no-argument constructor to create the object.
     */
    public NewCarForSale() {
    }

    protected NewCarForSale(Parcel in) {
        // A byte of 0 means the id was null and no long follows. For example, an id of 7 is read
        // as byte 1 and then 7.
        if (in.readByte() == 0) {
            mId = null;
        } else {
            mId = in.readLong();
        }
        mSalonUid = in.readString();
        mVin = in.readString();
        mAutoType = in.readString();
        mBrand = in.readString();
        mModel = in.readString();
        mModification = in.readString();
        mPrice = in.readString();
        mYear = in.readString();
        mEngine = in.readString();
        mDrive = in.readString();
        mKpp = in.readString();
        // Rebuilds the image list as a new ArrayList, or as null if null was written.
        mImages = in.createStringArrayList();
        mCarDescription = in.readString();
        mSaleInfo = in.readString();
    }

    public static final Creator<NewCarForSale> CREATOR = new Creator<NewCarForSale>() {
        @Override
        public NewCarForSale createFromParcel(Parcel in) {
            return new NewCarForSale(in);
        }

        @Override
        public NewCarForSale[] newArray(int size) {
            return new NewCarForSale[size];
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

    public List<String> getImages() {
        return mImages;
    }

    public String getKpp() {
        return mKpp;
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
        // Writes the presence byte first, because a null Long cannot be passed to writeLong.
        if (mId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(mId);
        }
        dest.writeString(mSalonUid);
        dest.writeString(mVin);
        dest.writeString(mAutoType);
        dest.writeString(mBrand);
        dest.writeString(mModel);
        dest.writeString(mModification);
        dest.writeString(mPrice);
        dest.writeString(mYear);
        dest.writeString(mEngine);
        dest.writeString(mDrive);
        dest.writeString(mKpp);
        dest.writeStringList(mImages);
        dest.writeString(mCarDescription);
        dest.writeString(mSaleInfo);
    }
}
