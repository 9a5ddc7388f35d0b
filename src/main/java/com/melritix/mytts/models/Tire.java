/*
 * Models a catalog tire that Jackson decodes from JSON, with each private field bound to the key
 * named in its annotation, and lets Android move it between components as a Parcelable. The class
 * has only getters, so its values come from JSON decoding or from a parcel. writeToParcel writes
 * the id, then twelve strings, then the price and the total amount, each behind a presence byte.
 * The Parcel constructor reads them back in the same order, and changing one side without the
 * other would shift every later field.
 */
package com.melritix.mytts.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown keys in the JSON are ignored rather than raising an error.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Tire implements Parcelable {
    @JsonProperty("id")
    private Long mId;
    @JsonProperty("name")
    private String mName;
    @JsonProperty("image")
    private String mImageUrl;
    @JsonProperty("price")
    private Integer mPrice;
    @JsonProperty("total_amount")
    private Integer mTotalAmount;
    @JsonProperty("article")
    private String mArticle;
    @JsonProperty("brand")
    private String mBrand;
    @JsonProperty("model")
    private String mModel;
    @JsonProperty("season")
    private String mSeason;
    @JsonProperty("spines")
    private String mSpines;
    @JsonProperty("width")
    private String mWidth;
    @JsonProperty("height")
    private String mHeight;
    /**
     * Bound to the JSON key spelled diametr, so that exact spelling has to stay in the annotation
     * for the value to be filled.
     */
    @JsonProperty("diametr")
    private String mDiameter;
    @JsonProperty("speed_index")
    private String mSpeedIndex;
    @JsonProperty("load_index")
    private String mLoadIndex;

    /**
     * Jackson uses this no-argument constructor to create the object before it sets the annotated
     * fields.
     */
    public Tire() {
    }

    protected Tire(Parcel in) {
        // Read first and as a plain long, to match the writeLong at the start of writeToParcel.
        mId = in.readLong();
        mName = in.readString();
        mArticle = in.readString();
        mBrand = in.readString();
        mModel = in.readString();
        mSeason = in.readString();
        mSpines = in.readString();
        mWidth = in.readString();
        mHeight = in.readString();
        mDiameter = in.readString();
        mSpeedIndex = in.readString();
        mLoadIndex = in.readString();
        // The image URL is the last string here, after the load index, which differs from its
        // declaration order. The writer puts it in the same position.
        mImageUrl = in.readString();
        // Byte 0 means the price was null; otherwise an int follows. A price of 1500 is read as
        // byte 1 then 1500.
        if (in.readByte() == 0) {
            mPrice = null;
        } else {
            mPrice = in.readInt();
        }
        if (in.readByte() == 0) {
            mTotalAmount = null;
        } else {
            mTotalAmount = in.readInt();
        }
    }

    public static final Creator<Tire> CREATOR = new Creator<Tire>() {
        @Override
        public Tire createFromParcel(Parcel in) {
            return new Tire(in);
        }

        @Override
        public Tire[] newArray(int size) {
            return new Tire[size];
        }
    };

    public String getArticle() {
        return mArticle;
    }

    public String getBrand() {
        return mBrand;
    }

    public String getDiameter() {
        return mDiameter;
    }

    public String getHeight() {
        return mHeight;
    }

    public Long getId() {
        return mId;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public String getLoadIndex() {
        return mLoadIndex;
    }

    public String getModel() {
        return mModel;
    }

    public String getName() {
        return mName;
    }

    public Integer getPrice() {
        return mPrice;
    }

    public String getSeason() {
        return mSeason;
    }

    public String getSpeedIndex() {
        return mSpeedIndex;
    }

    public String getSpines() {
        return mSpines;
    }

    public Integer getTotalAmount() {
        return mTotalAmount;
    }

    public String getWidth() {
        return mWidth;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mId);
        dest.writeString(mName);
        dest.writeString(mArticle);
        dest.writeString(mBrand);
        dest.writeString(mModel);
        dest.writeString(mSeason);
        dest.writeString(mSpines);
        dest.writeString(mWidth);
        dest.writeString(mHeight);
        dest.writeString(mDiameter);
        dest.writeString(mSpeedIndex);
        dest.writeString(mLoadIndex);
        dest.writeString(mImageUrl);
        if (mPrice == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(mPrice);
        }
        if (mTotalAmount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(mTotalAmount);
        }
    }
}
