/*
 * Holds a car listing that Jackson builds from JSON and that can be passed through Android
 * parcels. Jackson ignores unknown JSON keys and maps short keys such as "kpp" and "run" onto
 * readable field names. Boxed numbers are parceled with writeValue/readValue, which carry a type
 * tag, so null numbers survive the round trip, while strings use writeString/readString.
 * getAddress replaces a null address with "" and stores it, so after that call the empty string is
 * what gets parceled.
 */
package com.melritix.mytts.models.garage;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Unknown JSON keys are skipped, so extra server fields do not make deserialization fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FavoriteCar implements Parcelable {
    @JsonProperty("id")
    private Long mCarId;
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
     * The JSON key "kpp" is stored as the gear box value.
     */
    @JsonProperty("kpp")
    private String mGearBox;
    @JsonProperty("body")
    private String mBody;
    @JsonProperty("vin")
    private String mVin;
    @JsonProperty("publications")
    private Long mPublications;
    @JsonProperty("address")
    private String mAddress;
    /**
     * The JSON key "run" is stored as mileage, as an Integer, so a value that does not fit in an
     * int cannot be held here.
     */
    @JsonProperty("run")
    private Integer mMileage;
    @JsonProperty("engine_power")
    private Integer mEnginePower;

    /**
     * Jackson needs this no-argument constructor to create the object before filling the annotated
     * fields.
     */
    public FavoriteCar() {
    }


    /**
     * Reads in the same order writeToParcel writes. The boxed numeric fields are read as nullable
     * values, so a field that was null when written is restored as null.
     */
    protected FavoriteCar(Parcel in) {
        mCarId = (Long) in.readValue(Long.class.getClassLoader());
        mBrand = in.readString();
        mModel = in.readString();
        mCity = in.readString();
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
        mPublications = (Long) in.readValue(Long.class.getClassLoader());
        mAddress = in.readString();
        mMileage = (Integer) in.readValue(Integer.class.getClassLoader());
        mEnginePower = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Creator<FavoriteCar> CREATOR = new Creator<FavoriteCar>() {
        @Override
        public FavoriteCar createFromParcel(Parcel in) {
            return new FavoriteCar(in);
        }

        @Override
        public FavoriteCar[] newArray(int size) {
            return new FavoriteCar[size];
        }
    };

    /**
     * Changes the object on first use. A null address becomes "" and stays "", so later calls and
     * writeToParcel see the empty string.
     */
    public String getAddress() {
        if (mAddress == null) {
            mAddress = "";
        }
        return mAddress;
    }

    public String getBody() {
        return mBody;
    }

    public String getBrand() {
        return mBrand;
    }

    public Long getCarId() {
        return mCarId;
    }

    public String getCity() {
        return mCity;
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

    public Integer getEnginePower() {
        return mEnginePower;
    }

    public Float getEngineVol() {
        return mEngineVol;
    }

    public String getGearBox() {
        return mGearBox;
    }

    public List<String> getImages() {
        return mImages;
    }

    public Integer getMileage() {
        return mMileage;
    }

    public String getModel() {
        return mModel;
    }

    public Long getPrice() {
        return mPrice;
    }

    public Long getPriceSale() {
        return mPriceSale;
    }

    public Long getPublications() {
        return mPublications;
    }

    public String getVin() {
        return mVin;
    }

    public Long getYear() {
        return mYear;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue writes a type marker before the value, so a null id is written as a null
        // marker and read back as null.
        dest.writeValue(mCarId);
        dest.writeString(mBrand);
        dest.writeString(mModel);
        dest.writeString(mCity);
        // A null image list is written as a length of -1, and createStringArrayList turns that
        // back into null rather than an empty list.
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
        dest.writeValue(mPublications);
        // Writes the field directly rather than through getAddress, so the address stays null in
        // the parcel unless getAddress was called first.
        dest.writeString(mAddress);
        dest.writeValue(mMileage);
        dest.writeValue(mEnginePower);
    }
}
