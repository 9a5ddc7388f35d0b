/*
 * Holds one used-car listing that Jackson fills from JSON and that travels between Android
 * components as a Parcelable. Each annotated field takes the value of its named key, and unknown
 * keys are skipped. There are only getters, so values come from JSON or from a parcel.
 * writeToParcel and the Parcel constructor must handle the fields in exactly the same order,
 * because a parcel stores values by position, not by name.
 */
package com.melritix.mytts.models.garage;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UsedCarForSale implements Parcelable {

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
    @JsonProperty("vin")
    private String mVin;
    /**
     * Price and year stay as raw strings; nothing here parses them as numbers.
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
     * The JSON key is "run", but the value is stored and exposed as mileage. Renaming the field
     * would not change the key, because the annotation fixes it.
     */
    @JsonProperty("run")
    private String mMileage;
    @JsonProperty("color")
    private String mColor;
    @JsonProperty("engine_vol")
    private String mEngineVol;
    @JsonProperty("kpp")
    private String mKpp;
    @JsonProperty("body")
    private String mBody;
    /**
     * Stays null when the JSON has no images key. getImages returns this same list reference, not
     * a copy.
     */
    @JsonProperty("images")
    private List<String> mImages;
    @JsonProperty("car_description")
    private String mCarDescription;
    @JsonProperty("sale_info")
    private String mSaleInfo;

    /**
     * Jackson uses this constructor, creating an empty object and then filling the annotated
     * fields.
     */
    public UsedCarForSale() { }

    protected UsedCarForSale(Parcel in) {
        // A leading flag byte tells whether an id follows. 0 means null; anything else means a
        // long comes next, matching the two branches in writeToParcel.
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
        mVin = in.readString();
        mPrice = in.readString();
        mYear = in.readString();
        mEngine = in.readString();
        mDrive = in.readString();
        mMileage = in.readString();
        mColor = in.readString();
        mEngineVol = in.readString();
        mKpp = in.readString();
        mBody = in.readString();
        // Reads back the list written by writeStringList, at the same position between body and
        // description.
        mImages = in.createStringArrayList();
        mCarDescription = in.readString();
        mSaleInfo = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boxed Long may be null, which writeLong cannot encode, so a presence byte goes
        // first. For id 42 the parcel gets byte 1 and then long 42; for null it gets only byte 0.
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
        dest.writeString(mVin);
        dest.writeString(mPrice);
        dest.writeString(mYear);
        dest.writeString(mEngine);
        dest.writeString(mDrive);
        dest.writeString(mMileage);
        dest.writeString(mColor);
        dest.writeString(mEngineVol);
        dest.writeString(mKpp);
        dest.writeString(mBody);
        dest.writeStringList(mImages);
        dest.writeString(mCarDescription);
        dest.writeString(mSaleInfo);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    /**
     * Android looks up this static field by name to rebuild listings from a parcel. newArray lets
     * it allocate typed arrays.
     */
    public static final Creator<UsedCarForSale> CREATOR = new Creator<UsedCarForSale>() {
        @Override
        public UsedCarForSale createFromParcel(Parcel in) {
            return new UsedCarForSale(in);
        }

        @Override
        public UsedCarForSale[] newArray(int size) {
            return new UsedCarForSale[size];
        }
    };

    public String getAutoType() {
        return mAutoType;
    }

    public String getBody() {
        return mBody;
    }

    public String getBrand() {
        return mBrand;
    }

    public String getCarDescription() {
        return mCarDescription;
    }

    public String getColor() {
        return mColor;
    }

    public String getDrive() {
        return mDrive;
    }

    public String getEngine() {
        return mEngine;
    }

    public String getEngineVol() {
        return mEngineVol;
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

}
