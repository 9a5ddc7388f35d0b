/*
 * Holds one invoice that Jackson parses from JSON, with numbering, organization details, amounts,
 * payment data, status and the lists of goods and vehicles, and carries it through Android
 * parcels. The Parcel constructor reads the seventeen fields in the same order writeToParcel
 * writes them. The two lists are parceled element by element through the creators of Good and
 * Vehicle.
 */
package com.melritix.mytts.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Bills implements Parcelable {

    @JsonProperty("id")
    private String mId;
    @JsonProperty("number")
    private String mNumber;
    @JsonProperty("invoice_type")
    private String mInvoiceType;
    @JsonProperty("date")
    private String mDate;
    @JsonProperty("organization")
    private String mOrganization;
    @JsonProperty("inn")
    private String mInn;
    @JsonProperty("kpp")
    private String mKpp;
    /**
     * These are primitive doubles, so JSON without summ or bonus leaves 0.0, and the value can
     * never be null, unlike the string fields.
     */
    @JsonProperty("summ")
    private double mSumm;
    @JsonProperty("bonus")
    private double mBonus;
    @JsonProperty("check_link")
    private String mCheckLink;
    @JsonProperty("pay_bonus")
    private String mPayBonus;
    @JsonProperty("payment_date")
    private String mPaymentDate;
    @JsonProperty("sbp_payload")
    private String mSbpPayload;
    @JsonProperty("merchant_id")
    private String mMerchantId;
    /**
     * Both lists start empty, so getters return a list when the JSON leaves out the key.
     */
    @JsonProperty("goods")
    private List<Good> mGoods = new ArrayList<>();
    @JsonProperty("vehicles")
    private List<Vehicle> mVehicles = new ArrayList<>();
    @JsonProperty("status")
    private String mStatus;

    /**
     * Strings come back null where null was written; the two amounts are read as raw doubles with
     * no presence marker.
     */
    protected Bills(Parcel in) {
        mId = in.readString();
        mNumber = in.readString();
        mInvoiceType = in.readString();
        mDate = in.readString();
        mOrganization = in.readString();
        mInn = in.readString();
        mKpp = in.readString();
        mSumm = in.readDouble();
        mBonus = in.readDouble();
        mCheckLink = in.readString();
        mPayBonus = in.readString();
        mPaymentDate = in.readString();
        mSbpPayload = in.readString();
        mMerchantId = in.readString();
        // createTypedArrayList builds a new list through each element's creator, or returns null
        // if a null list was written, so whatever the parcel holds replaces the empty default.
        mGoods = in.createTypedArrayList(Good.CREATOR);
        mVehicles = in.createTypedArrayList(Vehicle.CREATOR);
        mStatus = in.readString();
    }

    public static final Creator<Bills> CREATOR = new Creator<Bills>() {
        @Override
        public Bills createFromParcel(Parcel in) {
            return new Bills(in);
        }

        @Override
        public Bills[] newArray(int size) {
            return new Bills[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(mId);
        parcel.writeString(mNumber);
        parcel.writeString(mInvoiceType);
        parcel.writeString(mDate);
        parcel.writeString(mOrganization);
        parcel.writeString(mInn);
        parcel.writeString(mKpp);
        parcel.writeDouble(mSumm);
        parcel.writeDouble(mBonus);
        parcel.writeString(mCheckLink);
        parcel.writeString(mPayBonus);
        parcel.writeString(mPaymentDate);
        parcel.writeString(mSbpPayload);
        parcel.writeString(mMerchantId);
        // writeTypedList writes the element count and then each element through its own
        // writeToParcel; the matching reads in the constructor rely on Good and Vehicle parceling
        // themselves symmetrically.
        parcel.writeTypedList(mGoods);
        parcel.writeTypedList(mVehicles);
        parcel.writeString(mStatus);
    }

    public Bills() {
    }

    public String getId() {
        return mId;
    }

    public String getNumber() {
        return mNumber;
    }

    public String getInvoiceType() {
        return mInvoiceType;
    }

    public String getDate() {
        return mDate;
    }

    public String getOrganization() {
        return mOrganization;
    }

    public String getInn() {
        return mInn;
    }

    public String getKpp() {
        return mKpp;
    }

    public double getSumm() {
        return mSumm;
    }

    public double getBonus() {
        return mBonus;
    }

    public String getCheckLink() {
        return mCheckLink;
    }

    public String getPayBonus() {
        return mPayBonus;
    }

    public String getPaymentDate() {
        return mPaymentDate;
    }

    public String getSbpPayload() {
        return mSbpPayload;
    }

    public String getMerchantId() {
        return mMerchantId;
    }

    /**
     * Returns the stored list itself, so callers that add or remove items change this invoice.
     */
    public List<Good> getGoods() {
        return mGoods;
    }

    public String getStatus() {
        return mStatus;
    }

    public List<Vehicle> getVehicles() {
        return mVehicles;
    }
}
