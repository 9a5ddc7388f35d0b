/*
 * Carries the full detail of a tire offer: the tire and wheel disk fields, a code, a share link,
 * images, the stores that stock it, the price, the total amount and a quantity in cart. Jackson
 * fills the annotated fields from JSON, and the object moves between Android components as a
 * Parcelable. Nested TiresStore entries are parceled through TiresStore.CREATOR. writeToParcel and
 * the Parcel constructor share one order: the id behind a presence byte, twenty-two strings, the
 * images, the price, the stores, the total amount and the quantity in cart, with each nullable
 * number behind a presence byte.
 */
package com.melritix.mytts.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Unmapped JSON keys are ignored, so decoding does not fail on them.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TireBuDescription implements Parcelable {
    @JsonProperty("id")
    private Long mId;
    @JsonProperty("name")
    private String mName;
    @JsonProperty("code")
    private String mCode;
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
    @JsonProperty("num_holes")
    private String mNumHoles;
    @JsonProperty("price")
    private Integer mPrice;
    @JsonProperty("images")
    private List<String> mImages;
    /**
     * Decoded from a JSON array of store objects, each one becoming a TiresStore. The list is
     * parceled as a typed list.
     */
    @JsonProperty("stores")
    private List<TiresStore> mTiresStore;
    @JsonProperty("total_amount")
    private Integer mTotalAmount;
    @JsonProperty("share_link")
    private String mShareLink;
    /**
     * Unlike every other field, it has no JSON annotation, and the class has no setter for it. The
     * parcel carries it behind its own presence byte as the last value.
     */
    private Integer mQuantityInCart;

    public TireBuDescription() {
    }

    protected TireBuDescription(Parcel in) {
        // Unlike in Tire and TireBu, the id can be null here. Byte 0 leaves it null, and byte 1 is
        // followed by the long, so an id of 7 reads as 1 then 7.
        if (in.readByte() == 0) {
            mId = null;
        } else {
            mId = in.readLong();
        }
        mName = in.readString();
        mCode = in.readString();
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
        // The share link is read right after the disk strings and before the images, matching the
        // writer.
        mShareLink = in.readString();
        // Here the images come before the price, the reverse of TireBu, where the price comes
        // first.
        mImages = in.createStringArrayList();
        if (in.readByte() == 0) {
            mPrice = null;
        } else {
            mPrice = in.readInt();
        }
        // Rebuilds each store through TiresStore.CREATOR, so this depends on TiresStore reading
        // its own fields in the order it writes them.
        mTiresStore = in.createTypedArrayList(TiresStore.CREATOR);
        if (in.readByte() == 0) {
            mTotalAmount = null;
        } else {
            mTotalAmount = in.readInt();
        }
        // The last value in the parcel: byte 0 gives a null cart quantity, and byte 1 is followed
        // by an int such as 3.
        if (in.readByte() == 0) {
            mQuantityInCart = null;
        } else {
            mQuantityInCart = in.readInt();
        }
    }

    public static final Creator<TireBuDescription> CREATOR = new Creator<TireBuDescription>() {
        @Override
        public TireBuDescription createFromParcel(Parcel in) {
            return new TireBuDescription(in);
        }

        @Override
        public TireBuDescription[] newArray(int size) {
            return new TireBuDescription[size];
        }
    };

    public String getArticle() {
        return mArticle;
    }

    public String getBrand() {
        return mBrand;
    }

    public String getCode() {
        return mCode;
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

    public Integer getQuantityInCart() {
        return mQuantityInCart;
    }

    public String getSeason() {
        return mSeason;
    }

    public String getShareLink() {
        return mShareLink;
    }

    public String getSpeedIndex() {
        return mSpeedIndex;
    }

    public String getSpines() {
        return mSpines;
    }

    public List<TiresStore> getTiresStore() {
        return mTiresStore;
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
        // The presence byte lets a null id be parceled, and the constructor checks the same byte.
        if (mId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(mId);
        }
        dest.writeString(mName);
        dest.writeString(mCode);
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
        dest.writeString(mShareLink);
        dest.writeStringList(mImages);
        if (mPrice == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(mPrice);
        }
        // Writes each store with its own writeToParcel, in list order, between the price and the
        // total amount.
        dest.writeTypedList(mTiresStore);
        if (mTotalAmount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(mTotalAmount);
        }
        if (mQuantityInCart == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(mQuantityInCart);
        }
    }
}
