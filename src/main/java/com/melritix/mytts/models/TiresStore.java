/*
 * Describes one dealer center's stock of an item: id, name, city, address, order uid, working
 * hours and the amount available, read from JSON with unknown keys skipped. equals and hashCode
 * both use the same five fields (id, name, city, address and uid) and leave out amount and working
 * time. Two records for one center with different stock therefore compare equal and hash alike.
 * The parcel constructor reads the seven fields in writeToParcel's order for CREATOR.
 */
package com.melritix.mytts.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TiresStore implements Parcelable {
    /**
     * Uid дилероского центра
     */
    @JsonProperty("id")
    private String mId;
    /**
     * Наименование дилерского центра
     */
    @JsonProperty("name")
    private String mName;
    /**
     * Город
     */
    @JsonProperty("city")
    private String mCity;
    /**
     * Адрес
     */
    @JsonProperty("address")
    private String mAddress;
    /**
     * Кол-во товара
     */
    @JsonProperty("amount")
    private int mAmount;
    /**
     * Uid дилероского центра для формирования заказа
     */
    @JsonProperty("uid")
    private String mUid;
    /**
     * Режим работы
     */
    @JsonProperty("working")
    private String mWorkingTime;

    public TiresStore() {
    }

    protected TiresStore(Parcel in) {
        mId = in.readString();
        mName = in.readString();
        mCity = in.readString();
        mAddress = in.readString();
        // mAmount is a primitive int, so a missing "amount" key leaves 0 and the parcel needs no
        // null flag for it.
        mAmount = in.readInt();
        mUid = in.readString();
        mWorkingTime = in.readString();
    }

    public static final Creator<TiresStore> CREATOR = new Creator<TiresStore>() {
        @Override
        public TiresStore createFromParcel(Parcel in) {
            return new TiresStore(in);
        }

        @Override
        public TiresStore[] newArray(int size) {
            return new TiresStore[size];
        }
    };

    public String getAddress() {
        return mAddress;
    }

    public int getAmount() {
        return mAmount;
    }

    public String getCity() {
        return mCity;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getUid() {
        return mUid;
    }

    public String getWorkingTime() {
        return mWorkingTime;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal stores always get equal hash codes; a field
        // added to one of the two methods has to be added to the other.
        return new HashCodeBuilder()
                .append(mId)
                .append(mName)
                .append(mCity)
                .append(mAddress)
                .append(mUid)
                .toHashCode();
    }

    @Override
    public boolean equals(Object obj) {
        // The same instance returns true at once; null or any non-TiresStore fails the instanceof
        // test and returns false.
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof TiresStore)) {
            return false;
        }
        TiresStore tire = (TiresStore) obj;
        return new EqualsBuilder()
                .append(mId, tire.mId)
                .append(mName, tire.mName)
                .append(mCity, tire.mCity)
                .append(mAddress, tire.mAddress)
                .append(mUid, tire.mUid)
                .isEquals();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mName);
        dest.writeString(mCity);
        dest.writeString(mAddress);
        dest.writeInt(mAmount);
        dest.writeString(mUid);
        dest.writeString(mWorkingTime);
    }
}
