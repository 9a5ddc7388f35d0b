/*
 * Holds one cart line for a tire: name, article, price, quantity, its upper bound, category,
 * storage uid, id and a store list. Jackson fills it through the annotated fields, skipping
 * unknown keys, or the caller fills it through either constructor. The parcel constructor reads
 * the fields in exactly the order writeToParcel writes them, so CREATOR can rebuild the object
 * from a Parcel. Boxed numbers carry a 0/1 presence flag so that null values come back as null.
 */
package com.melritix.mytts.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TireCart implements Parcelable {

    /**
     * Идентификатор протектора
     */
    private Long mId;
    /**
     * Uid хранилища
     */
    @JsonProperty("uid")
    private String mUid;
    /**
     * Наименование
     */
    @JsonProperty("name")
    private String mName;
    /**
     * Артикул
     */
    @JsonProperty("article")
    private String mArticle;
    /**
     * Цена товара
     */
    @JsonProperty("price")
    private Integer mPrice;
    /**
     * Количество
     */
    @JsonProperty("quantity")
    private Integer mQuantity;
    /**
     * Максимальная доступная количество
     */
    private Integer mMaxQuantity;
    /**
     * Категория склада
     */
    @JsonProperty("category")
    private String mCategory;
    /**
     * Список складов
     */
    private List<TiresStore> mTiresStore;

    public TireCart() {
    }

    /**
     * Variant that takes a store list: tireType goes into mCategory and mUid stays null.
     */
    public TireCart(String name, String article, Integer price, Integer quantity,
                    String tireType, Long id, List<TiresStore> stores, Integer maxQuantity) {
        mName = name;
        mArticle = article;
        mPrice = price;
        mQuantity = quantity;
        mCategory = tireType;
        mId = id;
        mTiresStore = stores;
        mMaxQuantity = maxQuantity;
    }

    /**
     * Variant that takes a storage uid instead: mTiresStore stays null.
     */
    public TireCart(String name, String article, Integer price, Integer quantity,
                    String tireType, Integer maxQuantity, String uid, Long id) {
        mName = name;
        mArticle = article;
        mPrice = price;
        mQuantity = quantity;
        mCategory = tireType;
        mMaxQuantity = maxQuantity;
        mUid = uid;
        mId = id;
    }

    /**
     * Reads in the same order writeToParcel writes: three strings, then flagged price, quantity
     * and max quantity, the uid, the flagged id and the typed store list. Reordering either side
     * shifts every later field onto the wrong data.
     */
    protected TireCart(Parcel in) {
        mName = in.readString();
        mArticle = in.readString();
        mCategory = in.readString();
        // A flag of 0 means the writer saw null, so no int follows and the field is set back to
        // null; any other flag is followed by the value.
        if (in.readByte() == 0) {
            mPrice = null;
        } else {
            mPrice = in.readInt();
        }
        if (in.readByte() == 0) {
            mQuantity = null;
        } else {
            mQuantity = in.readInt();
        }
        if (in.readByte() == 0) {
            mMaxQuantity = null;
        } else {
            mMaxQuantity = in.readInt();
        }
        mUid = in.readString();
        if (in.readByte() == 0) {
            mId = null;
        } else {
            mId = in.readLong();
        }
        // Rebuilds each store with TiresStore.CREATOR, and a null list written by writeTypedList
        // comes back as null.
        mTiresStore = in.createTypedArrayList(TiresStore.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
        dest.writeString(mArticle);
        dest.writeString(mCategory);
        // Example: a null mPrice writes flag 0 only; mPrice 4500 writes flag 1 then 4500, which
        // the matching read in the parcel constructor turns back into 4500.
        if (mPrice == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(mPrice);
        }
        if (mQuantity == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(mQuantity);
        }
        if (mMaxQuantity == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(mMaxQuantity);
        }
        dest.writeString(mUid);
        if (mId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(mId);
        }
        // The store list is written last, matching the final read in the parcel constructor.
        dest.writeTypedList(mTiresStore);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TireCart> CREATOR = new Creator<TireCart>() {
        @Override
        public TireCart createFromParcel(Parcel in) {
            return new TireCart(in);
        }

        @Override
        public TireCart[] newArray(int size) {
            return new TireCart[size];
        }
    };

    public Long getId() {
        return mId;
    }

    public Integer getMaxQuantity() {
        return mMaxQuantity;
    }

    public String getName() {
        return mName;
    }

    public Integer getPrice() {
        return mPrice;
    }

    public Integer getQuantity() {
        return mQuantity;
    }

    /**
     * Exposes the category field under the tire type name; the same value is read from JSON key
     * "category".
     */
    public String getTireType() {
        return mCategory;
    }

    public List<TiresStore> getTiresStore() {
        return mTiresStore;
    }

    public String getUid() {
        return mUid;
    }

    public void setArticle(String article) {
        mArticle = article;
    }

    public void setId(Long id) {
        mId = id;
    }

    public void setMaxQuantity(Integer maxQuantity) {
        this.mMaxQuantity = maxQuantity;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setPrice(Integer price) {
        mPrice = price;
    }

    public void setQuantity(Integer quantity) {
        mQuantity = quantity;
    }

    public void setTireType(String tireType) {
        mCategory = tireType;
    }

    public void setUid(String uid) {
        mUid = uid;
    }
}
