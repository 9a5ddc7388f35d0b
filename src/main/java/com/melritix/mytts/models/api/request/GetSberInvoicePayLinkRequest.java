/*
 * Request that asks for a payment link for an invoice. It is sent as JSON through Jackson and also
 * passed between components as a Parcelable. The invoice, bonus amount, price and merchant come
 * from a constructor, and the e-mail can only be set through setEmail. The OS type and deep link
 * are fixed final values that are never parcelled, so a recreated instance gets the same constants
 * from its initializers.
 */
package com.melritix.mytts.models.api.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class GetSberInvoicePayLinkRequest implements Parcelable {
    public static final Creator<GetSberInvoicePayLinkRequest> CREATOR = new Creator<GetSberInvoicePayLinkRequest>() {
        @Override
        public GetSberInvoicePayLinkRequest createFromParcel(Parcel in) {
            return new GetSberInvoicePayLinkRequest(in);
        }

        @Override
        public GetSberInvoicePayLinkRequest[] newArray(int size) {
            return new GetSberInvoicePayLinkRequest[size];
        }
    };
    /**
     * ID счета
     */
    @JsonProperty("invoice_id")
    private String mInvoiceId;
    /**
     * E-mail
     */
    @JsonProperty("email")
    private String mEmail;
    /**
     * Сколько бонусов
     */
    @JsonProperty("pay_bonus")
    private String mPayBonus;
    /**
     * Price and merchant id have no JsonProperty annotation. They are carried in the object and in
     * the parcel, unlike the annotated fields.
     */
    private Double mPrice;
    private String mMerchantId;

    /**
     * This value is a final constant, so it is the same for every instance and is never read from
     * a parcel.
     */
    @JsonProperty("osType")
    private final String mOsType = "android";

    @JsonProperty("deepLink")
    private final String mDeepLink = "mytts://com.melritix.mytts/payment/";

    public GetSberInvoicePayLinkRequest() {
    }

    /**
     * The primitive price is boxed into mPrice, so an instance built this way never has a null
     * price.
     */
    public GetSberInvoicePayLinkRequest(String invoiceId, double price, String payBonus, String merchantId) {
        mInvoiceId = invoiceId;
        mPrice = price;
        mPayBonus = payBonus;
        mMerchantId = merchantId;
    }

    /**
     * Copies the invoice id, price, bonus and merchant from another request object. The e-mail is
     * not copied and stays null until setEmail is called.
     */
    public GetSberInvoicePayLinkRequest(GetInvoicePayLinkRequest request) {
        mInvoiceId = request.getInvoiceId();
        mPrice = request.getPrice();
        mPayBonus = request.getPayBonus();
        mMerchantId = request.getMerchantId();
    }

    /**
     * Reads in the same order that writeToParcel writes: invoice id, e-mail, bonus, price, then
     * merchant id. The price uses readValue so that a null Double comes back as null.
     */
    protected GetSberInvoicePayLinkRequest(Parcel in) {
        mInvoiceId = in.readString();
        mEmail = in.readString();
        mPayBonus = in.readString();
        mPrice = (Double) in.readValue(Double.class.getClassLoader());
        mMerchantId = in.readString();
    }

    public String getDeepLink() {
        return mDeepLink;
    }

    public String getInvoiceId() {
        return mInvoiceId;
    }

    public String getMerchantId() {
        return mMerchantId;
    }

    public String getOsType() {
        return mOsType;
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

    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must stay in step with the Parcel constructor. The two constant fields are
     * left out on purpose, because their initializers restore them.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(mInvoiceId);
        parcel.writeString(mEmail);
        parcel.writeString(mPayBonus);
        parcel.writeValue(mPrice);
        parcel.writeString(mMerchantId);
    }
}
