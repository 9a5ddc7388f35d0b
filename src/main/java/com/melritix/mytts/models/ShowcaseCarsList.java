/*
 * Describes one car listing for the showcase. Jackson maps JSON keys such as "run", "kpp" and
 * "engine_vol" onto typed fields. The getters override those of FavoriteCar, so a listing can be
 * handled wherever a FavoriteCar is expected. To pass between Android components it implements
 * Parcelable, writing nineteen fields in a fixed order that the Parcel constructor reads back in
 * the same order. getSalonUid is the only getter without an override.
 */
package com.melritix.mytts.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.melritix.mytts.models.garage.FavoriteCar;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ShowcaseCarsList extends FavoriteCar implements Parcelable {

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

    /**
     * "image" is a JSON array of strings. It is parceled with writeStringList and rebuilt with
     * createStringArrayList.
     */
    @JsonProperty("image")
    private List<String> mImages;

    @JsonProperty("year")
    private Long mYear;

    @JsonProperty("price")
    private Long mPrice;

    /**
     * Boxed numeric fields stay null when the JSON omits their key.
     */
    @JsonProperty("run")
    private Integer mMileage;

    @JsonProperty("color")
    private String mColor;

    @JsonProperty("engine_vol")
    private Float mEngineVol;

    @JsonProperty("engine_power")
    private Integer mEnginePower;

    @JsonProperty("engine")
    private String mEngine;

    @JsonProperty("drive")
    private String mDrive;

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


    public ShowcaseCarsList() {
    }

    /**
     * Each read must mirror writeToParcel in type and position, because swapping two lines shifts
     * every later field. For example, reading mYear before mImages would take the list's bytes as
     * a long. Primitive reads are autoboxed, so after unparceling no numeric field is null.
     */
    protected ShowcaseCarsList(Parcel in) {
        mCarId = in.readLong();
        mSalonUid = in.readString();
        mBrand = in.readString();
        mModel = in.readString();
        mCity = in.readString();
        mImages = in.createStringArrayList();
        mYear = in.readLong();
        mPrice = in.readLong();
        mMileage = in.readInt();
        mColor = in.readString();
        mEngineVol = in.readFloat();
        mEnginePower = in.readInt();
        mEngine = in.readString();
        mDrive = in.readString();
        mGearBox = in.readString();
        mBody = in.readString();
        mVin = in.readString();
        mPublications = in.readLong();
        mAddress = in.readString();
    }

    public static final Creator<ShowcaseCarsList> CREATOR = new Creator<ShowcaseCarsList>() {
        @Override
        public ShowcaseCarsList createFromParcel(Parcel in) {
            return new ShowcaseCarsList(in);
        }

        @Override
        public ShowcaseCarsList[] newArray(int size) {
            return new ShowcaseCarsList[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeLong, writeInt and writeFloat unbox the Long, Integer and Float fields: car id,
        // year, price, mileage, engine volume, engine power and publications. Each of these must
        // be non-null when parceling. The strings and the image list may be null.
        dest.writeLong(mCarId);
        dest.writeString(mSalonUid);
        dest.writeString(mBrand);
        dest.writeString(mModel);
        dest.writeString(mCity);
        dest.writeStringList(mImages);
        dest.writeLong(mYear);
        dest.writeLong(mPrice);
        dest.writeInt(mMileage);
        dest.writeString(mColor);
        dest.writeFloat(mEngineVol);
        dest.writeInt(mEnginePower);
        dest.writeString(mEngine);
        dest.writeString(mDrive);
        dest.writeString(mGearBox);
        dest.writeString(mBody);
        dest.writeString(mVin);
        dest.writeLong(mPublications);
        dest.writeString(mAddress);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String getAddress() {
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
    public Integer getEnginePower() {
        return mEnginePower;
    }

    @Override
    public Float getEngineVol() {
        return mEngineVol;
    }

    @Override
    public String getGearBox() {
        return mGearBox;
    }

    /**
     * Returns the field itself, so any change the caller makes to the list alters this listing.
     */
    @Override
    public List<String> getImages() {
        return mImages;
    }

    @Override
    public Integer getMileage() {
        return mMileage;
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
    public Long getPublications() {
        return mPublications;
    }

    public String getSalonUid() {
        return mSalonUid;
    }

    @Override
    public String getVin() {
        return mVin;
    }

    @Override
    public Long getYear() {
        return mYear;
    }

}
