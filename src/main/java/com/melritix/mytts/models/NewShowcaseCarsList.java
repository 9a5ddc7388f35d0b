/*
 * A showcase car listing from JSON, mapped onto the FavoriteCar getters and carried between
 * Android components as a Parcelable. Jackson fills the fields by their JSON keys and ignores
 * unknown keys. The parcel constructor must read in the same order writeToParcel writes, and only
 * the fields declared here are parceled. Nullable numbers go through readValue and writeValue,
 * strings through readString and writeString, and the image list through the string-list calls.
 */
package com.melritix.mytts.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.melritix.mytts.models.garage.FavoriteCar;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NewShowcaseCarsList extends FavoriteCar implements Parcelable {
    /**
     * Filled from the JSON "id" key but exposed through getCarId.
     */
    @JsonProperty("id")
    private Long mCarId;
    @JsonProperty("salon_uid")
    private String mSalonUid;
    @JsonProperty("brand")
    private String mBrand;
    @JsonProperty("model")
    private String mModel;
    @JsonProperty("city")
    private String mCity;
    @JsonProperty("image")
    private List<String> mImages;
    @JsonProperty("year")
    private Long mYear;
    @JsonProperty("price")
    private Long mPrice;
    @JsonProperty("price_sale")
    private Long mPriceSale;
    @JsonProperty("color")
    private String mColor;
    @JsonProperty("engine_vol")
    private Float mEngineVol;
    @JsonProperty("engine")
    private String mEngine;
    @JsonProperty("drive")
    private String mDrive;
    /**
     * The JSON key is "kpp"; the value is exposed through getGearBox.
     */
    @JsonProperty("kpp")
    private String mGearBox;
    @JsonProperty("body")
    private String mBody;
    @JsonProperty("vin")
    private String mVin;
    @JsonProperty("vin_original")
    private String mVinOriginal;
    @JsonProperty("publications")
    private Long mPublications;
    @JsonProperty("address")
    private String mAddress;

    public NewShowcaseCarsList() {

    }

    /**
     * Mirrors writeToParcel field by field; one field read out of turn shifts every later one.
     * readValue gives back null when a null was written, so missing numbers stay null after the
     * round trip.
     */
    protected NewShowcaseCarsList(Parcel in) {
        mCarId = (Long) in.readValue(Long.class.getClassLoader());
        mSalonUid = in.readString();
        mBrand = in.readString();
        mModel = in.readString();
        mCity = in.readString();
        // createStringArrayList pairs with writeStringList; a null image list comes back as null
        // rather than as an empty list.
        mImages = in.createStringArrayList();
        mYear = (Long) in.readValue(Long.class.getClassLoader());
        mPrice = (Long) in.readValue(Long.class.getClassLoader());
        mPriceSale = (Long) in.readValue(Long.class.getClassLoader());
        mColor = in.readString();
        mEngineVol = (Float) in.readValue(Float.class.getClassLoader());
        mEngine = in.readString();
        mDrive = in.readString();
        mGearBox = in.readString();
        mBody = in.readString();
        mVin = in.readString();
        mVinOriginal = in.readString();
        mPublications = (Long) in.readValue(Long.class.getClassLoader());
        mAddress = in.readString();
    }

    public static final Creator<NewShowcaseCarsList> CREATOR = new Creator<NewShowcaseCarsList>() {
        @Override
        public NewShowcaseCarsList createFromParcel(Parcel in) {
            return new NewShowcaseCarsList(in);
        }

        @Override
        public NewShowcaseCarsList[] newArray(int size) {
            return new NewShowcaseCarsList[size];
        }
    };

    /**
     * mCarId, mYear, mPrice, mPriceSale, mPublications and mEngineVol are written with writeValue,
     * so a null in any of them, for example a missing price_sale in the JSON, stays null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(mCarId);
        dest.writeString(mSalonUid);
        dest.writeString(mBrand);
        dest.writeString(mModel);
        dest.writeString(mCity);
        dest.writeStringList(mImages);
        dest.writeValue(mYear);
        dest.writeValue(mPrice);
        dest.writeValue(mPriceSale);
        dest.writeString(mColor);
        dest.writeValue(mEngineVol);
        dest.writeString(mEngine);
        dest.writeString(mDrive);
        dest.writeString(mGearBox);
        dest.writeString(mBody);
        dest.writeString(mVin);
        dest.writeString(mVinOriginal);
        dest.writeValue(mPublications);
        dest.writeString(mAddress);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String getAddress() {
        // Replaces a null address with "" and keeps it, so after the first call the object itself
        // holds "" and a later writeToParcel writes "" instead of null.
        if (mAddress == null) mAddress = "";
        return mAddress;
    }

    @Override
    public String getBody() {
        return mBody;
    }

    @Override
    public String getBrand() {
        return mBrand;
    }

    @Override
    public Long getCarId() {
        return mCarId;
    }

    @Override
    public String getCity() {
        return mCity;
    }

    @Override
    public String getColor() {
        return mColor;
    }

    @Override
    public String getDrive() {
        return mDrive;
    }

    @Override
    public String getEngine() {
        return mEngine;
    }

    @Override
    public Float getEngineVol() {
        return mEngineVol;
    }

    @Override
    public String getGearBox() {
        return mGearBox;
    }

    @Override
    public List<String> getImages() {
        return mImages;
    }

    @Override
    public String getModel() {
        return mModel;
    }

    @Override
    public Long getPrice() {
        return mPrice;
    }

    @Override
    public Long getPriceSale() {
        return mPriceSale;
    }

    @Override
    public Long getPublications() {
        return mPublications;
    }

    /**
     * Not an override, unlike most getters here.
     */
    public String getSalonUid() {
        return mSalonUid;
    }

    @Override
    public String getVin() {
        return mVin;
    }

    public String getVinOriginal() {
        return mVinOriginal;
    }

    @Override
    public Long getYear() {
        return mYear;
    }
}
