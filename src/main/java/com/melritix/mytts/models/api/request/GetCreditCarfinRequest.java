/*
 * Holds a credit request: price and initial fee values, car brand and model, a used flag, partner,
 * period, salon UID, offer and cabinet IDs, and the selected offer IDs. It is built through the
 * empty constructor and setters, then either serialized by Jackson under snake_case keys or passed
 * between Android components as a Parcelable. Any Integer field may be null, so the Parcel form
 * puts a presence byte before each one, while strings and the list rely on Parcel's own null
 * handling. writeToParcel and the Parcel constructor must walk the fields in the same order.
 */
package com.melritix.mytts.models.api.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Credit request; the Parcel form and the JSON form carry the same set of fields.
 */
public class GetCreditCarfinRequest implements Parcelable {

    /**
     * Сумма покупки автомобиля.
     */
    @JsonProperty("price")
    private Integer mPrice;

    /**
     * Процент первоначального взноса.
     */
    @JsonProperty("initial_fee")
    private Integer mInitialFee;

    /**
     * Первоначальный взнос.
     */
    @JsonProperty("initial_fee_price")
    private Integer mInitialFeePrice;

    /**
     * Марка авто.
     */
    @JsonProperty("brand")
    private String mBrand;

    /**
     * Модель авто.
     */
    @JsonProperty("model")
    private String mModel;

    /**
     * Было ли выбранное авто в пользовании.
     */
    @JsonProperty("used")
    private Integer mUsed;

    /**
     * Партнёр.
     */
    @JsonProperty("partner")
    private String mPartner;

    /**
     * Выбранный срок кредита.
     */
    @JsonProperty("period")
    private Integer mPeriod;

    /**
     * UID салона.
     */
    @JsonProperty("uid_salon")
    private String mUidShowrooms;

    /**
     * ID предложения.
     */
    @JsonProperty("offer_id")
    private Integer mOfferId;

    /**
     * ID кабинета Carfin.
     */
    @JsonProperty("carfin_cabinet_id")
    private String mCarfinCabinetId;

    /**
     * ID выбранных предложений.
     */
    @JsonProperty("selected_offers")
    private List<String> mSelectedOffers;

    /**
     * CREATOR is the static field Android uses to rebuild instances; each Parcel goes to the
     * protected Parcel constructor.
     */
    public static final Creator<GetCreditCarfinRequest> CREATOR = new Creator<GetCreditCarfinRequest>() {
        @Override
        public GetCreditCarfinRequest createFromParcel(Parcel in) {
            return new GetCreditCarfinRequest(in);
        }

        @Override
        public GetCreditCarfinRequest[] newArray(int size) {
            return new GetCreditCarfinRequest[size];
        }
    };

    /**
     * Leaves every field null; callers fill it through the setters before sending or parcelling
     * it.
     */
    public GetCreditCarfinRequest() {
    }

    /**
     * Each Integer is read as a flag byte, followed by the int itself only when the byte is
     * non-zero. For example, a null mPeriod arrives as the single byte 0, while a period of 36
     * arrives as byte 1 and then int 36. Reading an int where the writer wrote only the flag, or
     * skipping one, misaligns every field after it.
     */
    protected GetCreditCarfinRequest(Parcel in) {
        if (in.readByte() == 0) {
            mPrice = null;
        } else {
            mPrice = in.readInt();
        }
        if (in.readByte() == 0) {
            mInitialFee = null;
        } else {
            mInitialFee = in.readInt();
        }
        if (in.readByte() == 0) {
            mInitialFeePrice = null;
        } else {
            mInitialFeePrice = in.readInt();
        }
        mBrand = in.readString();
        mModel = in.readString();
        if (in.readByte() == 0) {
            mUsed = null;
        } else {
            mUsed = in.readInt();
        }
        mPartner = in.readString();
        if (in.readByte() == 0) {
            mPeriod = null;
        } else {
            mPeriod = in.readInt();
        }
        mUidShowrooms = in.readString();
        if (in.readByte() == 0) {
            mOfferId = null;
        } else {
            mOfferId = in.readInt();
        }
        mCarfinCabinetId = in.readString();
        // createStringArrayList returns null when the writer stored a null list, so a null
        // mSelectedOffers stays null across the parcel.
        mSelectedOffers = in.createStringArrayList();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Mirrors the Parcel constructor field by field. The null check before each writeInt is needed
     * because writeInt takes an int, and unboxing a null Integer would throw NullPointerException.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        if (mPrice == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(mPrice);
        }
        if (mInitialFee == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(mInitialFee);
        }
        if (mInitialFeePrice == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(mInitialFeePrice);
        }
        parcel.writeString(mBrand);
        parcel.writeString(mModel);
        if (mUsed == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(mUsed);
        }
        parcel.writeString(mPartner);
        if (mPeriod == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(mPeriod);
        }
        parcel.writeString(mUidShowrooms);
        if (mOfferId == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(mOfferId);
        }
        parcel.writeString(mCarfinCabinetId);
        parcel.writeStringList(mSelectedOffers);
    }

    /**
     * Getters cover every field except the initial fee amount and the selected offers, which leave
     * this object only through JSON or the Parcel.
     */
    public String getBrand() {
        return mBrand;
    }

    public String getCarfinCabinetId() {
        return mCarfinCabinetId;
    }

    public Integer getInitialFee() {
        return mInitialFee;
    }

    public String getModel() {
        return mModel;
    }

    public Integer getOfferId() {
        return mOfferId;
    }

    public String getPartner() {
        return mPartner;
    }

    public Integer getPeriod() {
        return mPeriod;
    }

    public Integer getPrice() {
        return mPrice;
    }

    public String getUidShowrooms() {
        return mUidShowrooms;
    }

    public Integer getUsed() {
        return mUsed;
    }

    /**
     * Setters do no validation: null, zero or negative values are stored as given and then
     * serialized and parcelled unchanged.
     */
    public void setBrand(String brand) {
        mBrand = brand;
    }

    public void setCarfinCabinetId(String carfinCabinetId) {
        mCarfinCabinetId = carfinCabinetId;
    }

    public void setInitialFee(Integer initialFee) {
        mInitialFee = initialFee;
    }

    public void setInitialFeePrice(Integer initialFeePrice) {
        mInitialFeePrice = initialFeePrice;
    }

    public void setModel(String model) {
        mModel = model;
    }

    public void setOfferId(Integer offerId) {
        mOfferId = offerId;
    }

    public void setPartner(String partner) {
        mPartner = partner;
    }

    public void setPeriod(Integer period) {
        mPeriod = period;
    }

    public void setPrice(Integer price) {
        mPrice = price;
    }

    /**
     * Selected offers reach JSON and survive parcelling.
     */
    public void setSelectedOffers(List<String> selectedOffers) {
        mSelectedOffers = selectedOffers;
    }

    public void setUidShowrooms(String uidShowrooms) {
        mUidShowrooms = uidShowrooms;
    }

    public void setUsed(Integer used) {
        mUsed = used;
    }

}
