/*
 * Holds an invoice ID, an email and a bonus-payment value for Jackson under "invoice_id", "email"
 * and "pay_bonus". A price and a merchant ID have no JSON annotation and are kept for the Parcel
 * form and the getters. The object is built either empty or from invoice, price, bonus and
 * merchant, and the email is added later through setEmail.
 */
package com.melritix.mytts.models.api.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GetInvoicePayLinkRequest implements Parcelable {
    @JsonProperty("invoice_id")
    private String mInvoiceId;
    @JsonProperty("email")
    private String mEmail;
    @JsonProperty("pay_bonus")
    private String mPayBonus;
    /**
     * A boxed Double: null after the no-argument constructor and always set after the
     * four-argument one.
     */
    private Double mPrice;
    private String mMerchantId;

    public GetInvoicePayLinkRequest() {
    }

    /**
     * The primitive price is boxed into mPrice, so this constructor never leaves it null; email is
     * not among the arguments and stays null until setEmail is called.
     */
    public GetInvoicePayLinkRequest(String invoiceId, double price, String payBonus, String merchantId) {
        mInvoiceId = invoiceId;
        mPrice = price;
        mPayBonus = payBonus;
        mMerchantId = merchantId;
    }

    /**
     * Reads invoice ID, email, bonus, price and merchant ID in exactly the order writeToParcel
     * writes them; changing the order on one side only shifts values into the wrong fields.
     */
    protected GetInvoicePayLinkRequest(Parcel in) {
        mInvoiceId = in.readString();
        mEmail = in.readString();
        mPayBonus = in.readString();
        // readValue gives back null when no price was set before the request was written.
        mPrice = (Double) in.readValue(Double.class.getClassLoader());
        mMerchantId = in.readString();
    }

    public static final Creator<GetInvoicePayLinkRequest> CREATOR = new Creator<GetInvoicePayLinkRequest>() {
        @Override
        public GetInvoicePayLinkRequest createFromParcel(Parcel in) {
            return new GetInvoicePayLinkRequest(in);
        }

        @Override
        public GetInvoicePayLinkRequest[] newArray(int size) {
            return new GetInvoicePayLinkRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(mInvoiceId);
        parcel.writeString(mEmail);
        parcel.writeString(mPayBonus);
        // mPrice is null after the no-argument constructor, so it is written as a nullable value.
        parcel.writeValue(mPrice);
        parcel.writeString(mMerchantId);
    }

    public String getInvoiceId() {
        return mInvoiceId;
    }

    public String getMerchantId() {
        return mMerchantId;
    }

    public String getPayBonus() {
        return mPayBonus;
    }

    public Double getPrice() {
        return mPrice;
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    public void setInvoiceId(String invoiceId) {
        mInvoiceId = invoiceId;
    }
}
