/*
 * Holds one item row with type, quantity, price, sum, discount, total, tax and tax sum. Every
 * value is kept as a string exactly as read from JSON, and no number parsing or arithmetic happens
 * here. The class is Parcelable: it writes the nine strings in field order, and the parcel
 * constructor must read them back in that same order. There are getters but no setters, so values
 * come only from JSON or from a parcel.
 */
package com.melritix.mytts.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Good implements Parcelable {
    @JsonProperty("item")
    private String mItem;
    @JsonProperty("type")
    private String mType;
    @JsonProperty("quantity")
    private String mQuantity;
    @JsonProperty("price")
    private String mPrice;
    @JsonProperty("sum")
    private String mSum;
    @JsonProperty("discount")
    private String mDiscount;
    @JsonProperty("total")
    private String mTotal;
    @JsonProperty("tax")
    private String mTax;
    /**
     * This key is camelCase "taxSum", unlike the other keys, so changing it to snake_case would
     * stop the field from binding.
     */
    @JsonProperty("taxSum")
    private String mTaxSum;

    public Good() {
    }

    /**
     * The reading order mirrors writeToParcel: item, type, quantity, price, sum, discount, total,
     * tax, tax sum.
     */
    protected Good(Parcel in) {
        mItem = in.readString();
        mType = in.readString();
        mQuantity = in.readString();
        mPrice = in.readString();
        mSum = in.readString();
        mDiscount = in.readString();
        mTotal = in.readString();
        mTax = in.readString();
        mTaxSum = in.readString();
    }

    public static final Creator<Good> CREATOR = new Creator<Good>() {
        @Override
        public Good createFromParcel(Parcel in) {
            return new Good(in);
        }

        @Override
        public Good[] newArray(int size) {
            return new Good[size];
        }
    };

    public String getDiscount() {
        return mDiscount;
    }

    public String getItem() {
        return mItem;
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

    public String getType() {
        return mType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any field added to the class needs a matching write here and a read at the same position in
     * the parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mItem);
        dest.writeString(mType);
        dest.writeString(mQuantity);
        dest.writeString(mPrice);
        dest.writeString(mSum);
        dest.writeString(mDiscount);
        dest.writeString(mTotal);
        dest.writeString(mTax);
        dest.writeString(mTaxSum);
    }
}
