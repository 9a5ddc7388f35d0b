/*
 * Describes one tire as it arrives in JSON: identity, name, share link, article, brand, model,
 * season, spines, sizes, speed and load indexes, image, price, per-store stock and a total amount.
 * It also holds a cart quantity that has no JSON key and is set through setQuantityInCart. Jackson
 * fills the annotated fields and the getters expose them read-only. The parcel constructor and
 * writeToParcel form a matched pair whose field order must stay identical for CREATOR to rebuild
 * the object. Boxed numbers travel behind a 0/1 presence flag so that null values come back as
 * null.
 */
package com.melritix.mytts.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Keys with no matching property are skipped instead of failing the parse; the diameter is read
 * from the key spelled "diametr".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TireDescription implements Parcelable {

    /**
     * Идентификатор протектора
     */
    @JsonProperty("id")
    private Long mId;
    /**
     * Наименование
     */
    @JsonProperty("name")
    private String mName;
    /**
     * Ссылка
     */
    @JsonProperty("share_link")
    private String mShareLink;
    /**
     * Артикул
     */
    @JsonProperty("article")
    private String mArticle;
    /**
     * Марка
     */
    @JsonProperty("brand")
    private String mBrand;
    /**
     * Модель
     */
    @JsonProperty("model")
    private String mModel;
    /**
     * Сезон
     */
    @JsonProperty("season")
    private String mSeason;
    /**
     * Шипы
     */
    @JsonProperty("spines")
    private String mSpines;
    /**
     * Ширина профиля
     */
    @JsonProperty("width")
    private String mWidth;
    /**
     * Высота боковины
     */
    @JsonProperty("height")
    private String mHeight;
    /**
     * Диаметр
     */
    @JsonProperty("diametr")
    private String mDiameter;
    /**
     * Скоростной индекс
     */
    @JsonProperty("speed_index")
    private String mSpeedIndex;
    /**
     * Загрузочный индекс
     */
    @JsonProperty("load_index")
    private String mLoadIndex;
    /**
     * Изображение
     */
    @JsonProperty("image")
    private String mImage;
    /**
     * Цена
     */
    @JsonProperty("price")
    private Integer mPrice;
    /**
     * Наличие на складах в городе
     */
    @JsonProperty("stores")
    private List<TiresStore> mTiresStore;
    /**
     * Общая доступность в городе
     */
    @JsonProperty("total_amount")
    private Integer mTotalAmount;
    /**
     * Количество в корзине
     */
    private Integer mQuantityInCart;

    /**
     * Jackson uses this no-argument constructor to create the instance before it fills the fields.
     */
    public TireDescription() {
    }

    /**
     * Read order mirrors writeToParcel: the flagged id, thirteen strings from name to image, the
     * flagged price, the store list, then the flagged total amount and the flagged cart quantity.
     */
    protected TireDescription(Parcel in) {
        // Flag 0 means null was written and no long follows; reading a long here anyway would
        // consume the next string's data and misalign everything after it.
        if (in.readByte() == 0) {
            mId = null;
        } else {
            mId = in.readLong();
        }
        mName = in.readString();
        mShareLink = in.readString();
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
        mImage = in.readString();
        if (in.readByte() == 0) {
            mPrice = null;
        } else {
            mPrice = in.readInt();
        }
        // Here the store list sits between price and total amount, unlike in TireCart where it is
        // last; each parcelable class keeps its own layout.
        mTiresStore = in.createTypedArrayList(TiresStore.CREATOR);
        if (in.readByte() == 0) {
            mTotalAmount = null;
        } else {
            mTotalAmount = in.readInt();
        }
        // The cart quantity is parcelled even though it has no JSON key, so a count set locally
        // survives the round trip.
        if (in.readByte() == 0) {
            mQuantityInCart = null;
        } else {
            mQuantityInCart = in.readInt();
        }
    }

    public static final Creator<TireDescription> CREATOR = new Creator<TireDescription>() {
        @Override
        public TireDescription createFromParcel(Parcel in) {
            return new TireDescription(in);
        }

        @Override
        public TireDescription[] newArray(int size) {
            return new TireDescription[size];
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

    public String getImage() {
        return mImage;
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
        // Example: id 1024 writes flag 1 and then the long 1024; a null id writes flag 0 alone,
        // and the reader restores null.
        if (mId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(mId);
        }
        dest.writeString(mName);
        dest.writeString(mShareLink);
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
        dest.writeString(mImage);
        if (mPrice == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(mPrice);
        }
        // writeTypedList calls each TiresStore's writeToParcel in turn; on the reading side,
        // createTypedArrayList uses TiresStore.CREATOR for the same elements.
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

    /**
     * This is the only setter in the class; the other fields are filled by Jackson or by the
     * parcel constructor.
     */
    public void setQuantityInCart(Integer quantityInCart) {
        this.mQuantityInCart = quantityInCart;
    }
}
