/*
 * Models a tire offer that adds wheel disk details, a list of image URLs, a price and a total
 * amount to the tire fields. Jackson decodes it from JSON, and it is passed between Android
 * components as a Parcelable. Each private field is bound to the JSON key in its annotation and is
 * read only through getters. writeToParcel writes the id, twenty strings, the price behind a
 * presence byte, the image list, and the total amount behind a presence byte, and the Parcel
 * constructor must read them in exactly that sequence.
 */
package com.melritix.mytts.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Keys that the class does not map are skipped during decoding.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TireBu implements Parcelable {
    @JsonProperty("id")
    private Long mId;
    @JsonProperty("name")
    private String mName;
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
    @JsonProperty("diametr")
    private String mDiameter;
    @JsonProperty("speed_index")
    private String mSpeedIndex;
    @JsonProperty("load_index")
    private String mLoadIndex;

    /**
     * The disk fields start here. In the parcel they follow the tire strings, in this declaration
     * order.
     */
    @JsonProperty("disk_type")
    private String mDiskType;
    @JsonProperty("condition_tyres")
    private String mConditionTyres;
    @JsonProperty("disk")
    private String mDisk;
    @JsonProperty("condition_disks")
    private String mConditionDisks;
    @JsonProperty("pcd")
    private String mPcd;
    @JsonProperty("dia")
    private String mHubDiameter;
    @JsonProperty("et")
    private String mEt;
    @JsonProperty("disk_width")
    private String mDiskWidth;
    /**
     * Kept as a string like the other size fields, so no number format is enforced on the hole
     * count.
     */
    @JsonProperty("num_holes")
    private String mNumHoles;
    @JsonProperty("price")
    private Integer mPrice;
    /**
     * Decoded from a JSON array of strings. In the parcel it sits between the price and the total
     * amount.
     */
    @JsonProperty("images")
    private List<String> mImages;
    @JsonProperty("total_amount")
    private Integer mTotalAmount;

    public TireBu() {
    }

    protected TireBu(Parcel in) {
        // Read as a plain long, to match the writeLong in writeToParcel.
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
        mDiskType = in.readString();
        mConditionTyres = in.readString();
        mDisk = in.readString();
        mConditionDisks = in.readString();
        mPcd = in.readString();
        mHubDiameter = in.readString();
        mEt = in.readString();
        mDiskWidth = in.readString();
        mNumHoles = in.readString();
        // Byte 0 means the price was null; otherwise an int follows, for example byte 1 then 2500.
        if (in.readByte() == 0) {
            mPrice = null;
        } else {
            mPrice = in.readInt();
        }
        // Rebuilds the image list as an ArrayList from the data that writeStringList wrote. It
        // must come after the price and before the total amount, as in the writer.
        mImages = in.createStringArrayList();
        // The total amount uses the same presence byte scheme: byte 0 gives null, and byte 1 is
        // followed by an int such as 4.
        if (in.readByte() == 0) {
            mTotalAmount = null;
        } else {
            mTotalAmount = in.readInt();
        }
    }

    public static final Creator<TireBu> CREATOR = new Creator<TireBu>() {
        @Override
        public TireBu createFromParcel(Parcel in) {
            return new TireBu(in);
        }

        @Override
        public TireBu[] newArray(int size) {
            return new TireBu[size];
        }
    };

    public String getArticle() {
        return mArticle;
    }

    public String getBrand() {
        return mBrand;
    }

    public String getConditionDisks() {
        return mConditionDisks;
    }

    public String getConditionTyres() {
        return mConditionTyres;
    }

    public String getDiameter() {
        return mDiameter;
    }

    public String getDisk() {
        return mDisk;
    }

    public String getDiskType() {
        return mDiskType;
    }

    public String getDiskWidth() {
        return mDiskWidth;
    }

    public String getEt() {
        return mEt;
    }

    public String getHeight() {
        return mHeight;
    }

    public String getHubDiameter() {
        return mHubDiameter;
    }

    public Long getId() {
        return mId;
    }

    public List<String> getImages() {
        return mImages;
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

    public String getNumHoles() {
        return mNumHoles;
    }

    public String getPcd() {
        return mPcd;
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
        // The id goes first as a long, matching the first read in the Parcel constructor.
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
        dest.writeString(mDiskType);
        dest.writeString(mConditionTyres);
        dest.writeString(mDisk);
        dest.writeString(mConditionDisks);
        dest.writeString(mPcd);
        dest.writeString(mHubDiameter);
        dest.writeString(mEt);
        dest.writeString(mDiskWidth);
        dest.writeString(mNumHoles);
        if (mPrice == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(mPrice);
        }
        // Written between the price and the total amount, so that createStringArrayList in the
        // reader finds it at the same point.
        dest.writeStringList(mImages);
        if (mTotalAmount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(mTotalAmount);
        }
    }
}
