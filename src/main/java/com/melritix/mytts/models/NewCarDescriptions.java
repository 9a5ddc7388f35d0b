/*
 * New car listing as delivered by JSON: identity, brand and model, prices, engine and body data,
 * contact details, view counts, equipment, badges, warranty elements and flags for the buy and
 * reservation buttons. Prices arrive as raw JsonNode values and are not parcelled; only their
 * String forms, set through setPriceString and setPriceSaleString, travel through a Parcel. The
 * Parcel constructor and writeToParcel share one fixed field order, which differs from the
 * declaration order, and nullable numbers are preceded by a presence byte.
 */
package com.melritix.mytts.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;
import com.melritix.mytts.models.carforsale.Shields;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NewCarDescriptions implements Parcelable {

    @JsonProperty("uid")
    private String mUid;

    @JsonProperty("id")
    private Integer mId;

    @JsonProperty("brand")
    private String mBrand;

    @JsonProperty("brand_id")
    private Integer mBrandId;

    @JsonProperty("model")
    private String mModel;

    @JsonProperty("city")
    private String mCity;

    @JsonProperty("image")
    private List<String> mImageUrls = new ArrayList<>();

    @JsonProperty("year")
    private Integer mYear;

    /**
     * Kept as an untyped JSON node, so the "price" value can be any JSON type; it is lost when the
     * object passes through a Parcel.
     */
    @JsonProperty("price")
    private JsonNode mPrice;

    /**
     * Has no JSON annotation; this text form of the price is what writeToParcel stores in place of
     * mPrice.
     */
    private String mPriceString;

    @JsonProperty("price_sale")
    private JsonNode mPriceSale;

    /**
     * Same role for the sale price: the only form of it that survives parcelling.
     */
    private String mPriceSaleString;

    @JsonProperty("color")
    private String mColor;

    @JsonProperty("engine_vol")
    private Float mEngineCapacity;

    @JsonProperty("engine_power")
    private Integer mEnginePower;

    @JsonProperty("engine")
    private String mEngine;

    @JsonProperty("drive")
    private String mDrive;

    @JsonProperty("kpp")
    private String mGearBox;

    @JsonProperty("body")
    private String mBody;

    @JsonProperty("vin")
    private String mVin;

    @JsonProperty("vin_original")
    private String mVinOriginal;

    @JsonProperty("publications")
    private Integer mPublicationDate;

    @JsonProperty("share")
    private String mShareUrl;

    @JsonProperty("phone")
    private String mPhoneNumbers;

    @JsonProperty("email")
    private String mEmail;

    @JsonProperty("view")
    private CountViews mCountViews;

    @JsonProperty("equipments")
    private NewCarEquipments mEquipments;

    @JsonProperty("partner")
    private String mPartner;

    @JsonProperty("uid_showrooms")
    private String mUidShowrooms;

    @JsonProperty("address")
    private String mAddress;

    /**
     * Primitive booleans, so a missing JSON key leaves them false.
     */
    @JsonProperty("show_reservation_button")
    private boolean mShowReservationButton;

    @JsonProperty("show_buy_button")
    private boolean mShowBuyButton;

    @JsonProperty("discount_word")
    private String mDiscountWord;

    @JsonProperty("sale_description")
    private String mSaleDescription;

    /**
     * Lists start empty for JSON input, but the Parcel constructor replaces them with whatever was
     * written, which can be null.
     */
    @JsonProperty(value = "shields")
    private List<Shields> mShields = new ArrayList<>();

    @JsonProperty(value = "warranty_elements")
    private List<String> mWarrantyElements = new ArrayList<>();

    @JsonProperty("carfin_partner_id")
    private String mCarfinPartnerId;

    @JsonProperty("carfin_cabinet_id")
    private String mCarfinCabinetId;

    /**
     * Each read below mirrors one write in writeToParcel; inserting, removing or reordering a
     * field on only one side shifts every later value.
     */
    protected NewCarDescriptions(Parcel in) {
        mUid = in.readString();
        // Presence byte: 0 means the Integer was null and no int follows, and 1 means an int
        // follows. For mId = 42 the writer emits 1 then 42, and this branch reads both.
        if (in.readByte() == 0) {
            mId = null;
        } else {
            mId = in.readInt();
        }
        mBrand = in.readString();
        if (in.readByte() == 0) {
            mBrandId = null;
        } else {
            mBrandId = in.readInt();
        }
        mModel = in.readString();
        mCity = in.readString();
        // Returns null when a null list was written, overriding the empty default.
        mImageUrls = in.createStringArrayList();
        if (in.readByte() == 0) {
            mYear = null;
        } else {
            mYear = in.readInt();
        }
        // The two price strings come straight after the year; the JsonNode prices are never read
        // back, so they are null on a restored object.
        mPriceString = in.readString();
        mPriceSaleString = in.readString();
        mColor = in.readString();
        if (in.readByte() == 0) {
            mEngineCapacity = null;
        } else {
            mEngineCapacity = in.readFloat();
        }
        if (in.readByte() == 0) {
            mEnginePower = null;
        } else {
            mEnginePower = in.readInt();
        }
        mEngine = in.readString();
        mDrive = in.readString();
        mGearBox = in.readString();
        mBody = in.readString();
        mVin = in.readString();
        mVinOriginal = in.readString();
        if (in.readByte() == 0) {
            mPublicationDate = null;
        } else {
            mPublicationDate = in.readInt();
        }
        mShareUrl = in.readString();
        mPhoneNumbers = in.readString();
        mEmail = in.readString();
        // Nested Parcelables are read with their own class loaders, matching writeParcelable on
        // the write side.
        mCountViews = in.readParcelable(CountViews.class.getClassLoader());
        mEquipments = in.readParcelable(NewCarEquipments.class.getClassLoader());
        mPartner = in.readString();
        mUidShowrooms = in.readString();
        mAddress = in.readString();
        // Restored through Shields.CREATOR, so the order within each element depends on Shields'
        // own read and write methods.
        mShields = in.createTypedArrayList(Shields.CREATOR);
        mWarrantyElements = in.createStringArrayList();
        // Booleans travel as ints; any value other than 1 reads as false.
        mShowReservationButton = in.readInt() == 1;
        mShowBuyButton = in.readInt() == 1;
        mDiscountWord = in.readString();
        mSaleDescription = in.readString();
        mCarfinPartnerId = in.readString();
        mCarfinCabinetId = in.readString();
    }

    public NewCarDescriptions() {
    }

    public static final Creator<NewCarDescriptions> CREATOR = new Creator<NewCarDescriptions>() {
        @Override
        public NewCarDescriptions createFromParcel(Parcel in) {
            return new NewCarDescriptions(in);
        }

        @Override
        public NewCarDescriptions[] newArray(int size) {
            return new NewCarDescriptions[size];
        }
    };

    /**
     * Lazily replaces a null address with "" and stores it, so after the first call the object
     * also parcels "" rather than null.
     */
    public String getAddress() {
        if (mAddress == null) {
            mAddress = "";
        }
        return mAddress;
    }

    public String getBody() {
        return mBody;
    }

    public String getBrand() {
        return mBrand;
    }

    public Integer getBrandId() {
        return mBrandId;
    }

    public String getCarfinCabinetId() {
        return mCarfinCabinetId;
    }

    public String getCarfinPartnerId() {
        return mCarfinPartnerId;
    }

    public String getCity() {
        return mCity;
    }

    public String getColor() {
        return mColor;
    }

    public CountViews getCountViews() {
        return mCountViews;
    }

    public String getDiscountWord() {
        return mDiscountWord;
    }

    public String getDrive() {
        return mDrive;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getEngine() {
        return mEngine;
    }

    public Float getEngineCapacity() {
        return mEngineCapacity;
    }

    public Integer getEnginePower() {
        return mEnginePower;
    }

    public NewCarEquipments getEquipments() {
        return mEquipments;
    }

    public String getGearBox() {
        return mGearBox;
    }

    public Integer getId() {
        return mId;
    }

    public List<String> getImageUrls() {
        return mImageUrls;
    }

    public String getModel() {
        return mModel;
    }

    public String getPartner() {
        return mPartner;
    }

    public String getPhoneNumbers() {
        return mPhoneNumbers;
    }

    /**
     * Returns the raw node untouched; it is null on an object rebuilt from a Parcel, even if the
     * original had a price.
     */
    public JsonNode getPrice() {
        return mPrice;
    }

    public JsonNode getPriceSale() {
        return mPriceSale;
    }

    public String getPriceSaleString() {
        return mPriceSaleString;
    }

    public String getPriceString() {
        return mPriceString;
    }

    public Integer getPublicationDate() {
        return mPublicationDate;
    }

    public String getSaleDescription() {
        return mSaleDescription;
    }

    public String getShareUrl() {
        return mShareUrl;
    }

    public List<Shields> getShields() {
        return mShields;
    }

    public String getUid() {
        return mUid;
    }

    public String getUidShowrooms() {
        return mUidShowrooms;
    }

    public String getVin() {
        return mVin;
    }

    public String getVinOriginal() {
        return mVinOriginal;
    }

    public List<String> getWarrantyElements() {
        return mWarrantyElements;
    }

    public Integer getYear() {
        return mYear;
    }

    public boolean isShowBuyButton() {
        return mShowBuyButton;
    }

    public boolean isShowReservationButton() {
        return mShowReservationButton;
    }

    /**
     * The only way the sale price text is set; nothing in this class derives it from mPriceSale.
     */
    public void setPriceSaleString(String priceSaleString) {
        mPriceSaleString = priceSaleString;
    }

    /**
     * Likewise for the regular price text.
     */
    public void setPriceString(String priceString) {
        mPriceString = priceString;
    }

    /**
     * Lets callers overwrite the uid parsed from JSON; the new value is the one parcelled.
     */
    public void setUid(String uid) {
        mUid = uid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(mUid);
        // A null Integer writes only the byte 0; a present one writes 1 followed by the value,
        // which is what the reader's branches expect.
        if (mId == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(mId);
        }
        parcel.writeString(mBrand);
        if (mBrandId == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(mBrandId);
        }
        parcel.writeString(mModel);
        parcel.writeString(mCity);
        // writeStringList accepts a null list and records it, so the reader gets null back.
        parcel.writeStringList(mImageUrls);
        if (mYear == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(mYear);
        }
        // Prices are written as their String forms; the JsonNode fields are skipped entirely.
        parcel.writeString(mPriceString);
        parcel.writeString(mPriceSaleString);
        parcel.writeString(mColor);
        if (mEngineCapacity == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeFloat(mEngineCapacity);
        }
        if (mEnginePower == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(mEnginePower);
        }
        parcel.writeString(mEngine);
        parcel.writeString(mDrive);
        parcel.writeString(mGearBox);
        parcel.writeString(mBody);
        parcel.writeString(mVin);
        parcel.writeString(mVinOriginal);
        if (mPublicationDate == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(mPublicationDate);
        }
        parcel.writeString(mShareUrl);
        parcel.writeString(mPhoneNumbers);
        parcel.writeString(mEmail);
        // A null CountViews or NewCarEquipments is written as a null marker and read back as null.
        parcel.writeParcelable(mCountViews, i);
        parcel.writeParcelable(mEquipments, i);
        parcel.writeString(mPartner);
        parcel.writeString(mUidShowrooms);
        parcel.writeString(mAddress);
        parcel.writeTypedList(mShields);
        parcel.writeStringList(mWarrantyElements);
        // Stored as 1 or 0 to match the readInt() == 1 check on the read side.
        parcel.writeInt(mShowReservationButton ? 1 : 0);
        parcel.writeInt(mShowBuyButton ? 1 : 0);
        parcel.writeString(mDiscountWord);
        parcel.writeString(mSaleDescription);
        parcel.writeString(mCarfinPartnerId);
        // Last value written; a new field must take the same position here and in the Parcel
        // constructor.
        parcel.writeString(mCarfinCabinetId);
    }
}
