/*
 * Holds one bank offer parsed from JSON (title, bank title, id, interest rate and payment) and
 * carries it through Android parcels. A presence byte goes before each boxed number, so null ids,
 * rates and payments come back as null.
 */
package com.melritix.mytts.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BankOffer implements Parcelable {

    @JsonProperty("bank_title")
    private String mBankTitle;
    @JsonProperty("id")
    private Integer mId;
    /**
     * Read as a number here, unlike the text interest_rate kept by Bank.
     */
    @JsonProperty("interest_rate")
    private Double mInterestRate;
    @JsonProperty("payment")
    private Double mPayment;
    @JsonProperty("title")
    private String mTitle;

    /**
     * Field order is bank title, id, rate, payment, title, as in writeToParcel. Each 0 byte stands
     * for a null number and has no value after it, so skipping or reordering one read shifts every
     * later field.
     */
    protected BankOffer(Parcel in) {
        mBankTitle = in.readString();
        if (in.readByte() == 0) {
            mId = null;
        } else {
            mId = in.readInt();
        }
        if (in.readByte() == 0) {
            mInterestRate = null;
        } else {
            mInterestRate = in.readDouble();
        }
        if (in.readByte() == 0) {
            mPayment = null;
        } else {
            mPayment = in.readDouble();
        }
        mTitle = in.readString();
    }

    public static final Creator<BankOffer> CREATOR = new Creator<BankOffer>() {
        @Override
        public BankOffer createFromParcel(Parcel in) {
            return new BankOffer(in);
        }

        @Override
        public BankOffer[] newArray(int size) {
            return new BankOffer[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mBankTitle);
        // writeInt would unbox the Integer and throw on null, so null is written as a single 0
        // byte instead; an id of 7 becomes byte 1 followed by int 7.
        if (mId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(mId);
        }
        if (mInterestRate == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(mInterestRate);
        }
        if (mPayment == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(mPayment);
        }
        dest.writeString(mTitle);
    }

    public BankOffer() {
    }

    public String getBankTitle() {
        return mBankTitle;
    }

    public Integer getId() {
        return mId;
    }

    public Double getInterestRate() {
        return mInterestRate;
    }

    public Double getPayment() {
        return mPayment;
    }

    public String getTitle() {
        return mTitle;
    }

}
