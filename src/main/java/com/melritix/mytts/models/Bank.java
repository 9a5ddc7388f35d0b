/*
 * Holds one bank credit option that Jackson parses from JSON, with payments, amounts and text
 * fields, plus a selection flag set from code, and carries all of it through Android parcels. Each
 * nullable number is parceled as a presence byte followed by its value only when the number is
 * present. The Parcel constructor reads the fields back in exactly the write order.
 */
package com.melritix.mytts.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Bank implements Parcelable {

    @JsonProperty("id")
    private String mId;
    @JsonProperty("title")
    private String mTitle;
    @JsonProperty("type")
    private Integer mType;
    /**
     * Kept as text. Only payment, payment_all and credit_ammount are read as decimals, while type,
     * payment2, bayback_price and car_discount are whole numbers.
     */
    @JsonProperty("interest_rate")
    private String mInterestRate;
    @JsonProperty("bank_title")
    private String mBankTitle;
    @JsonProperty("payment")
    private Double mPayment;
    @JsonProperty("payment2")
    private Integer mPayment2;
    @JsonProperty("bayback_price")
    private Integer mBaybackPrice;
    @JsonProperty("payment_all")
    private Double mPaymentAll;
    @JsonProperty("car_discount")
    private Integer mCarDiscount;
    @JsonProperty("credit_ammount")
    private Double mCreditAmount;
    @JsonProperty("info")
    private String mInfo;

    /**
     * Has no JSON annotation; it is set through setChecked and written to the parcel as the last
     * byte, 1 for true and 0 for false.
     */
    private boolean isChecked;

    protected Bank(Parcel in) {
        mId = in.readString();
        mTitle = in.readString();
        // A 0 byte means the writer had null and no int follows. For example, type 3 is stored as
        // byte 1 then int 3, and reading it consumes both.
        if (in.readByte() == 0) {
            mType = null;
        } else {
            mType = in.readInt();
        }
        mInterestRate = in.readString();
        mBankTitle = in.readString();
        if (in.readByte() == 0) {
            mPayment = null;
        } else {
            mPayment = in.readDouble();
        }
        if (in.readByte() == 0) {
            mPayment2 = null;
        } else {
            mPayment2 = in.readInt();
        }
        if (in.readByte() == 0) {
            mBaybackPrice = null;
        } else {
            mBaybackPrice = in.readInt();
        }
        if (in.readByte() == 0) {
            mPaymentAll = null;
        } else {
            mPaymentAll = in.readDouble();
        }
        if (in.readByte() == 0) {
            mCarDiscount = null;
        } else {
            mCarDiscount = in.readInt();
        }
        if (in.readByte() == 0) {
            mCreditAmount = null;
        } else {
            mCreditAmount = in.readDouble();
        }
        mInfo = in.readString();
        // Any non-zero byte reads as true, matching the 1 or 0 written for the flag.
        isChecked = in.readByte() != 0;
    }

    public static final Creator<Bank> CREATOR = new Creator<Bank>() {
        @Override
        public Bank createFromParcel(Parcel in) {
            return new Bank(in);
        }

        @Override
        public Bank[] newArray(int size) {
            return new Bank[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mTitle);
        // Boxed numbers need this marker because writeInt and writeDouble cannot take null, while
        // writeString already handles null strings.
        if (mType == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(mType);
        }
        dest.writeString(mInterestRate);
        dest.writeString(mBankTitle);
        if (mPayment == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(mPayment);
        }
        if (mPayment2 == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(mPayment2);
        }
        if (mBaybackPrice == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(mBaybackPrice);
        }
        if (mPaymentAll == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(mPaymentAll);
        }
        if (mCarDiscount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(mCarDiscount);
        }
        if (mCreditAmount == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(mCreditAmount);
        }
        dest.writeString(mInfo);
        dest.writeByte((byte) (isChecked ? 1 : 0));
    }

    /**
     * Jackson needs this no-argument constructor; fields it does not find in the JSON stay null
     * and the flag stays false.
     */
    public Bank() {
    }

    public String getTitle() {
        return mTitle;
    }

    public String getBankTitle() {
        return mBankTitle;
    }

    public Double getCreditAmount() {
        return mCreditAmount;
    }

    public String getInfo() {
        return mInfo;
    }

    public String getInterestRate() {
        return mInterestRate;
    }

    public Double getPayment() {
        return mPayment;
    }

    public Double getPaymentAll() {
        return mPaymentAll;
    }

    /**
     * Changes the flag in this instance only; a copy already rebuilt from a parcel keeps its old
     * value.
     */
    public void setChecked(boolean checked) {
        isChecked = checked;
    }

}
