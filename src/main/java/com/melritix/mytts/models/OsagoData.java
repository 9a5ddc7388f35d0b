/*
 * Insurance policy data from JSON: the current policy, a prolongation price and a prolongation
 * policy. Both policies are CurrentPolis objects parceled by writeParcelable, with the price
 * string between them. The setters let callers change each part after Jackson has filled it.
 */
package com.melritix.mytts.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OsagoData implements Parcelable {
    @JsonProperty("current_police")
    private CurrentPolis mCurrentPolis;
    /**
     * Kept as the raw JSON string; no numeric parsing happens here.
     */
    @JsonProperty("prolongation_price")
    private String mProlongationPrice;
    @JsonProperty("prolongation_police")
    private CurrentPolis mProlongationPolis;

    public OsagoData() {
    }

    protected OsagoData(Parcel in) {
        // readParcelable needs CurrentPolis's class loader to rebuild the object from the class
        // name writeParcelable stored; a policy written as null reads back as null.
        mCurrentPolis = in.readParcelable(CurrentPolis.class.getClassLoader());
        mProlongationPrice = in.readString();
        mProlongationPolis = in.readParcelable(CurrentPolis.class.getClassLoader());
    }

    public static final Creator<OsagoData> CREATOR = new Creator<OsagoData>() {
        @Override
        public OsagoData createFromParcel(Parcel in) {
            return new OsagoData(in);
        }

        @Override
        public OsagoData[] newArray(int size) {
            return new OsagoData[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags argument is passed down to each nested policy's own writeToParcel.
        dest.writeParcelable(mCurrentPolis, flags);
        dest.writeString(mProlongationPrice);
        dest.writeParcelable(mProlongationPolis, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public CurrentPolis getCurrentPolis() {
        return mCurrentPolis;
    }

    public CurrentPolis getProlongationPolis() {
        return mProlongationPolis;
    }

    public String getProlongationPrice() {
        return mProlongationPrice;
    }

    public void setCurrentPolis(CurrentPolis currentPolis) {
        mCurrentPolis = currentPolis;
    }

    public void setProlongationPolis(CurrentPolis prolongationPolis) {
        mProlongationPolis = prolongationPolis;
    }

    public void setProlongationPrice(String prolongationPrice) {
        mProlongationPrice = prolongationPrice;
    }
}
