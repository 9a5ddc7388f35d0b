/*
 * Finance application for a car for sale that can be serialized to JSON and also passed between
 * Android components as a Parcel. Fields are filled through setters, and some carry their JSON key
 * on the field while others carry it on the setter. writeToParcel and the Parcel constructor must
 * stay in step: both handle the same fields in the same order, and each nullable number is written
 * as a presence byte followed by its value.
 */
package com.melritix.mytts.models.api.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class CarForSaleSendCarfinRequestNew implements Parcelable {

    /**
     * Factory that Android uses to rebuild instances from a Parcel, through the protected Parcel
     * constructor, and to allocate typed arrays of the requested size.
     */
    public static final Creator<CarForSaleSendCarfinRequestNew> CREATOR = new Creator<CarForSaleSendCarfinRequestNew>() {
        @Override
        public CarForSaleSendCarfinRequestNew createFromParcel(Parcel in) {
            return new CarForSaleSendCarfinRequestNew(in);
        }

        @Override
        public CarForSaleSendCarfinRequestNew[] newArray(int size) {
            return new CarForSaleSendCarfinRequestNew[size];
        }
    };
    @JsonProperty("auto")
    private String mAuto;
    /**
     * These four fields have no field annotation. Their keys, phone, client_name,
     * initial_fee_price and payment_month, come from the setters below.
     */
    private String mUserPhone;
    private String mClientName;
    @JsonProperty("price")
    private Integer mPrice;
    @JsonProperty("period")
    private Integer mPeriod;
    private Integer mInitialFeePrice;
    private Integer mPaymentMonth;
    @JsonProperty("subdivision")
    private String mSubdivision;

    public CarForSaleSendCarfinRequestNew() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: subdivision, auto, user phone,
     * price, initial fee price, period, payment month and client name. Changing the order on one
     * side only would shift every later value into the wrong field.
     */
    protected CarForSaleSendCarfinRequestNew(Parcel in) {
        mSubdivision = in.readString();
        mAuto = in.readString();
        mUserPhone = in.readString();
        // A zero byte means the value was null and no int follows; any other byte means an int
        // follows. Example: price 1500000 is stored as byte 1 followed by int 1500000, while a
        // null price is stored as byte 0 alone.
        if (in.readByte() == 0) {
            mPrice = null;
        } else {
            mPrice = in.readInt();
        }
        if (in.readByte() == 0) {
            mInitialFeePrice = null;
        } else {
            mInitialFeePrice = in.readInt();
        }
        if (in.readByte() == 0) {
            mPeriod = null;
        } else {
            mPeriod = in.readInt();
        }
        if (in.readByte() == 0) {
            mPaymentMonth = null;
        } else {
            mPaymentMonth = in.readInt();
        }
        mClientName = in.readString();
    }

    /**
     * Writes a presence byte before each boxed Integer because writeInt takes a primitive int, and
     * unboxing a null would throw NullPointerException.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mSubdivision);
        dest.writeString(mAuto);
        dest.writeString(mUserPhone);
        if (mPrice == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(mPrice);
        }
        if (mInitialFeePrice == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(mInitialFeePrice);
        }
        if (mPeriod == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(mPeriod);
        }
        if (mPaymentMonth == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(mPaymentMonth);
        }
        dest.writeString(mClientName);
    }

    /**
     * No file descriptors are written, so no special content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getAuto() {
        return mAuto;
    }

    public String getClientName() {
        return mClientName;
    }

    public Integer getInitialFeePrice() {
        return mInitialFeePrice;
    }

    public Integer getPaymentMonth() {
        return mPaymentMonth;
    }

    public Integer getPeriod() {
        return mPeriod;
    }

    public Integer getPrice() {
        return mPrice;
    }

    public String getSubdivision() {
        return mSubdivision;
    }

    public String getUserPhone() {
        return mUserPhone;
    }

    public void setAuto(String auto) {
        mAuto = auto;
    }

    @JsonProperty("client_name")
    public void setClientName(String clientName) {
        mClientName = clientName;
    }

    @JsonProperty("initial_fee_price")
    public void setInitialFeePrice(Integer initialFeePrice) {
        mInitialFeePrice = initialFeePrice;
    }

    @JsonProperty("payment_month")
    public void setPaymentMonth(Integer paymentMonth) {
        mPaymentMonth = paymentMonth;
    }

    public void setPeriod(Integer period) {
        mPeriod = period;
    }

    public void setPrice(Integer price) {
        mPrice = price;
    }

    public void setSubdivision(String subdivision) {
        mSubdivision = subdivision;
    }

    @JsonProperty("phone")
    public void setUserPhone(String userPhone) {
        mUserPhone = userPhone;
    }
}
