/*
 * Holds one vehicle's price breakdown as eight strings. Jackson fills it from JSON keys such as
 * "price" and "taxSum" and ignores unknown keys. It travels between Android components as a
 * Parcelable. There are no setters, so values come only from JSON or from a parcel. The parcel
 * constructor must read the strings in exactly the order writeToParcel writes them.
 */
package com.melritix.mytts.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Class in which will be serialize every vehicle from a list of vehicles.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Vehicle implements Parcelable {

    @JsonProperty("discount")
    private String mDiscount;

    @JsonProperty("price")
    private String mPrice;

    @JsonProperty("quantity")
    private String mQuantity;

    @JsonProperty("sum")
    private String mSum;

    @JsonProperty("tax")
    private String mTax;

    @JsonProperty("taxSum")
    private String mTaxSum;

    @JsonProperty("total")
    private String mTotal;

    @JsonProperty("vehicle")
    private String mVehicle;

    /**
     * Jackson needs this no-argument constructor to create the object before it injects the
     * annotated fields.
     */
    public Vehicle() {
    }

    /**
     * The read order (vehicle, quantity, price, sum, discount, total, tax, taxSum) must match
     * writeToParcel. Reordering only one side makes values land in the wrong fields without any
     * error.
     */
    protected Vehicle(Parcel in) {
        mVehicle = in.readString();
        mQuantity = in.readString();
        mPrice = in.readString();
        mSum = in.readString();
        mDiscount = in.readString();
        mTotal = in.readString();
        mTax = in.readString();
        mTaxSum = in.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Writes in the same order the Parcel constructor reads. A null field is written as a null
        // string and read back as null.
        parcel.writeString(mVehicle);
        parcel.writeString(mQuantity);
        parcel.writeString(mPrice);
        parcel.writeString(mSum);
        parcel.writeString(mDiscount);
        parcel.writeString(mTotal);
        parcel.writeString(mTax);
        parcel.writeString(mTaxSum);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR to rebuild a Vehicle from a parcel. It delegates to the
     * Parcel constructor.
     */
    public static final Creator<Vehicle> CREATOR = new Creator<Vehicle>() {
        @Override
        public Vehicle createFromParcel(Parcel in) {
            return new Vehicle(in);
        }

        @Override
        public Vehicle[] newArray(int size) {
            return new Vehicle[size];
        }
    };

    public String getDiscount() {
        return mDiscount;
    }

    public String getPrice() {
        return mPrice;
    }

    public String getQuantity() {
        return mQuantity;
    }

    public String getSum() {
        return mSum;
    }

    public String getTax() {
        return mTax;
    }

    public String getTaxSum() {
        return mTaxSum;
    }

    public String getTotal() {
        return mTotal;
    }

    public String getVehicle() {
        return mVehicle;
    }

}
