/*
 * Holds one car listing that Jackson reads from JSON and that Android passes between components as
 * a Parcelable. Jackson fills the annotated fields by the key constants and skips unknown keys.
 * Price and discount values arrive as raw JsonNode trees, and callers store their display text
 * through the four string setters. Only those strings, not the JsonNode fields, travel through the
 * parcel, so getPrice, getPriceSale, getCreditDiscount and getTradeInDiscount return null on an
 * instance rebuilt from a Parcel. writeToParcel and the Parcel constructor must handle the same
 * fields in the same order, and CREATOR is what Android calls to rebuild an instance.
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

/**
 * With ignoreUnknown the server can add keys without breaking deserialization; any key not bound
 * to a property is dropped instead of raising an error.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CarDescriptions implements Parcelable {

    /*Параметры авто*/
    private static final String PARAMETER_AUTO_ID = "id";
    private static final String PARAMETER_AUTO_UID = "uid";
    private static final String PARAMETER_AUTO_BRAND = "brand";
    private static final String PARAMETER_AUTO_MODEL = "model";
    private static final String PARAMETER_AUTO_CITY = "city";
    private static final String PARAMETER_AUTO_IMAGE = "image";
    private static final String PARAMETER_AUTO_COLORED_ELEMENTS_DESC = "colored_elements_desc";
    private static final String PARAMETER_AUTO_YEAR = "year";
    private static final String PARAMETER_AUTO_PRICE = "price";
    private static final String PARAMETER_AUTO_PRICE_SALE = "price_sale";
    private static final String PARAMETER_AUTO_CREDIT_DISCOUNT = "credit_discount";
    private static final String PARAMETER_AUTO_TRADE_IN_DISCOUNT = "tradein_discount";
    private static final String PARAMETER_AUTO_MILEAGE = "run";
    private static final String PARAMETER_AUTO_COLOR = "color";
    private static final String PARAMETER_AUTO_ENGINE_CAPACITY = "engine_vol";
    private static final String PARAMETER_AUTO_ENGINE_POWER = "engine_power";
    private static final String PARAMETER_AUTO_ENGINE = "engine";
    private static final String PARAMETER_AUTO_DRIVE = "drive";
    private static final String PARAMETER_AUTO_GEAR_BOX = "kpp";
    private static final String PARAMETER_AUTO_BODY = "body";
    private static final String PARAMETER_AUTO_INFORMATION = "information";
    private static final String PARAMETER_AUTO_VIN = "vin";
    private static final String PARAMETER_AUTO_OWNERS = "owners";
    private static final String PARAMETER_AUTO_CONDITION = "condition";
    private static final String PARAMETER_AUTO_ORIGINAL_PTS = "original_pts";
    private static final String PARAMETER_AUTO_NDS = "nds";
    private static final String PARAMETER_AUTO_PUBLICATION_DATE = "publications";
    private static final String PARAMETER_AUTO_SHARE_URL = "share";
    private static final String PARAMETER_AUTO_PHONE_NUMBER = "phone";
    private static final String PARAMETER_AUTO_EMAIL = "email";
    private static final String PARAMETER_AUTO_COUNT_VIEWS = "view";
    private static final String PARAMETER_AUTO_ADDRESS = "address";
    private static final String PARAMETER_AUTO_SERTIFICATE_TYPE = "sertificate_type";
    private static final String PARAMETER_AUTO_PARTNER = "partner";
    private static final String PARAMETER_AUTO_UID_SHOWROOMS = "uid_showrooms";
    private static final String PARAMETER_AUTO_ADVANTAGES = "advantages";
    private static final String PARAMETER_AUTO_SHIELDS = "shields";
    private static final String PARAMETER_AUTO_WARRANTY_ELEMENTS = "warranty_elements";
    private static final String PARAMETER_AUTO_SHOW_RESERVATION_BUTTON = "show_reservation_button";
    private static final String PARAMETER_AUTO_SHOW_BUY_BUTTON = "show_buy_button";
    private static final String PARAMETER_AUTO_DISCOUNT_WORD = "discount_word";
    private static final String PARAMETER_AUTO_SALE_DESCRIPTION = "sale_description";
    private static final String PARAMETER_AUTO_CARFIN_PARTNER_ID = "carfin_partner_id";
    private static final String PARAMETER_AUTO_CARFIN_CABINET_ID = "carfin_cabinet_id";

    /**
     * Both the "uid" string and the "id" Integer are bound. setUid can replace the uid after
     * binding, but nothing replaces the id.
     */
    @JsonProperty(PARAMETER_AUTO_UID)
    private String mUid;
    @JsonProperty(PARAMETER_AUTO_ID)
    private Integer mId;
    @JsonProperty(PARAMETER_AUTO_BRAND)
    private String mBrand;
    @JsonProperty(PARAMETER_AUTO_MODEL)
    private String mModel;
    @JsonProperty(PARAMETER_AUTO_CITY)
    private String mCity;
    /**
     * The list fields start as empty lists, so when the JSON omits the key the getter returns an
     * empty list rather than null.
     */
    @JsonProperty(PARAMETER_AUTO_IMAGE)
    private List<String> mImageUrls = new ArrayList<>();
    @JsonProperty(PARAMETER_AUTO_COLORED_ELEMENTS_DESC)
    private List<String> mColoredElementsDesc = new ArrayList<>();
    @JsonProperty(PARAMETER_AUTO_ADVANTAGES)
    private List<String> mAdvantages = new ArrayList<>();
    /**
     * Each element is bound as a Shields object and parcelled through Shields.CREATOR, so Shields
     * must stay Parcelable.
     */
    @JsonProperty(PARAMETER_AUTO_SHIELDS)
    private List<Shields> mShields = new ArrayList<>();
    @JsonProperty(PARAMETER_AUTO_WARRANTY_ELEMENTS)
    private List<String> mWarrantyElements = new ArrayList<>();
    @JsonProperty(PARAMETER_AUTO_YEAR)
    private Integer mYear;
    /**
     * The price is kept as a raw JsonNode so that any JSON shape (number, string or object) binds
     * without error. The formatted text is stored separately in mPriceString.
     */
    @JsonProperty(PARAMETER_AUTO_PRICE)
    private JsonNode mPrice;

    /**
     * Holds the display text for the price, set by setPriceString. This string, not mPrice, is
     * what writeToParcel carries.
     */
    private String mPriceString;

    @JsonProperty(PARAMETER_AUTO_PRICE_SALE)
    private JsonNode mPriceSale;
    /**
     * Holds the sale-price text, set by setPriceSaleString. It is the only form of the sale price
     * that survives parcelling.
     */
    private String mPriceSaleString;

    @JsonProperty(PARAMETER_AUTO_MILEAGE)
    private Integer mMileage;
    @JsonProperty(PARAMETER_AUTO_COLOR)
    private String mColor;
    /**
     * This is a Float rather than a float so an absent value stays null. It is the only nullable
     * field written with writeFloat.
     */
    @JsonProperty(PARAMETER_AUTO_ENGINE_CAPACITY)
    private Float mEngineCapacity;
    @JsonProperty(PARAMETER_AUTO_ENGINE_POWER)
    private Integer mEnginePower;
    @JsonProperty(PARAMETER_AUTO_ENGINE)
    private String mEngine;
    @JsonProperty(PARAMETER_AUTO_DRIVE)
    private String mDrive;
    @JsonProperty(PARAMETER_AUTO_GEAR_BOX)
    private String mGearBox;
    @JsonProperty(PARAMETER_AUTO_BODY)
    private String mBody;
    @JsonProperty(PARAMETER_AUTO_INFORMATION)
    private String mInformation;
    @JsonProperty(PARAMETER_AUTO_VIN)
    private String mVin;
    @JsonProperty(PARAMETER_AUTO_OWNERS)
    private Integer mOwners;
    @JsonProperty(PARAMETER_AUTO_CONDITION)
    private String mCondition;
    /**
     * Primitive booleans such as this one, mNds and the two button flags are false when the JSON
     * omits the key. In the parcel they are stored as an int 1 or 0.
     */
    @JsonProperty(PARAMETER_AUTO_ORIGINAL_PTS)
    private boolean mOriginalPts;
    @JsonProperty(PARAMETER_AUTO_NDS)
    private boolean mNds;
    @JsonProperty(PARAMETER_AUTO_PUBLICATION_DATE)
    private Integer mPublicationDate;
    @JsonProperty(PARAMETER_AUTO_SHARE_URL)
    private String mShareUrl;
    @JsonProperty(PARAMETER_AUTO_PHONE_NUMBER)
    private String mPhoneNumbers;
    @JsonProperty(PARAMETER_AUTO_EMAIL)
    private String mEmail;
    /**
     * This nested object is bound as CountViews and parcelled with writeParcelable, so it must be
     * Parcelable and it may be null.
     */
    @JsonProperty(PARAMETER_AUTO_COUNT_VIEWS)
    private CountViews mCountViews;
    @JsonProperty(PARAMETER_AUTO_ADDRESS)
    private String mAddress;
    @JsonProperty(PARAMETER_AUTO_SERTIFICATE_TYPE)
    private String mSertificateType;
    @JsonProperty(PARAMETER_AUTO_PARTNER)
    private String mPartner;
    @JsonProperty(PARAMETER_AUTO_UID_SHOWROOMS)
    private String mUidShowrooms;
    /**
     * Like mPrice, both discounts stay as JsonNode, and only their strings (mCreditDiscountString
     * and mTradeinDiscountString) are parcelled.
     */
    @JsonProperty(PARAMETER_AUTO_CREDIT_DISCOUNT)
    private JsonNode mCreditDiscount;
    private String mCreditDiscountString;
    @JsonProperty(PARAMETER_AUTO_TRADE_IN_DISCOUNT)
    private JsonNode mTradeInDiscount;
    @JsonProperty(PARAMETER_AUTO_SHOW_RESERVATION_BUTTON)
    private boolean mShowReservationButton;
    @JsonProperty(PARAMETER_AUTO_SHOW_BUY_BUTTON)
    private boolean mShowBuyButton;
    @JsonProperty(PARAMETER_AUTO_DISCOUNT_WORD)
    private String mDiscountWord;
    @JsonProperty(PARAMETER_AUTO_SALE_DESCRIPTION)
    private String mSaleDescription;
    @JsonProperty(PARAMETER_AUTO_CARFIN_PARTNER_ID)
    private String mCarfinPartnerId;
    @JsonProperty(PARAMETER_AUTO_CARFIN_CABINET_ID)
    private String mCarfinCabinetId;

    /**
     * Sets the trade-in text. The string field is spelled "Tradein", while its JsonNode
     * counterpart is mTradeInDiscount.
     */
    public void setTradeinDiscountString(String tradeinDiscountString) {
        this.mTradeinDiscountString = tradeinDiscountString;
    }

    private String mTradeinDiscountString;

    public void setPriceString(String sPriceString) {
        this.mPriceString = sPriceString;
    }

    public void setPriceSaleString(String sPriceSaleString) {
        this.mPriceSaleString = sPriceSaleString;
    }

    public void setCreditDiscountString(String creditDiscountString) {
        this.mCreditDiscountString = creditDiscountString;
    }

    /**
     * Jackson needs this no-argument constructor to create the instance before it sets the fields.
     */
    public CarDescriptions() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; reordering or adding a field
     * on one side shifts every later read. Each nullable number is preceded by a flag byte: 0
     * means null with no value following, and otherwise an int or float follows.
     */
    protected CarDescriptions(Parcel in) {
        mUid = in.readString();
        // Example: for mId = 42 the stream holds byte 1 then int 42. For null it holds a single
        // byte 0, and the next read goes straight to mBrand.
        if (in.readByte() == 0) {
            mId = null;
        } else {
            mId = in.readInt();
        }

        mBrand = in.readString();
        mModel = in.readString();
        mCity = in.readString();
        mImageUrls = in.createStringArrayList();
        if (in.readByte() == 0) {
            mYear = null;
        } else {
            mYear = in.readInt();
        }
        mPriceString = in.readString();
        mPriceSaleString = in.readString();
        if (in.readByte() == 0) {
            mMileage = null;
        } else {
            mMileage = in.readInt();
        }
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
        mInformation = in.readString();
        mVin = in.readString();

        if (in.readByte() == 0) {
            mOwners = null;
        } else {
            mOwners = in.readInt();
        }
        mCondition = in.readString();
        // Booleans were written as int 1 or 0, so any value other than 1 reads as false.
        mOriginalPts = in.readInt() == 1;
        mNds = in.readInt() == 1;

        if (in.readByte() == 0) {
            mPublicationDate = null;
        } else {
            mPublicationDate = in.readInt();
        }
        mShareUrl = in.readString();
        mPhoneNumbers = in.readString();
        mEmail = in.readString();
        // The CountViews class loader is passed so that its creator can be found while
        // unparcelling.
        mCountViews = in.readParcelable(CountViews.class.getClassLoader());
        mAddress = in.readString();
        mSertificateType = in.readString();
        mPartner = in.readString();
        mUidShowrooms = in.readString();
        // The advantages, colored-element and warranty lists are read back into new ArrayLists, in
        // the same relative order they were written.
        mAdvantages = in.createStringArrayList();
        mColoredElementsDesc = in.createStringArrayList();

        mCreditDiscountString = in.readString();
        mTradeinDiscountString = in.readString();
        // The Shields elements are rebuilt with Shields.CREATOR, which pairs with writeTypedList
        // on the write side.
        mShields = in.createTypedArrayList(Shields.CREATOR);
        mWarrantyElements = in.createStringArrayList();
        mShowReservationButton = in.readInt() == 1;
        mShowBuyButton = in.readInt() == 1;
        mDiscountWord = in.readString();
        mSaleDescription = in.readString();
        mCarfinPartnerId = in.readString();
        mCarfinCabinetId = in.readString();
    }

    /**
     * Writes every parcelled field in the fixed order the Parcel constructor reads. The JsonNode
     * price and discount fields are skipped, and their string counterparts are written instead.
     * flags is passed through to the nested CountViews.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mUid);
        // Writes flag byte 0 for null, or 1 followed by the value, so the Integer survives a round
        // trip even when null. The same pattern repeats for mYear, mMileage, mEngineCapacity (as a
        // float), mEnginePower, mOwners and mPublicationDate.
        if (mId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(mId);
        }

        dest.writeString(mBrand);
        dest.writeString(mModel);
        dest.writeString(mCity);
        dest.writeStringList(mImageUrls);
        if (mYear == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(mYear);
        }
        dest.writeString(mPriceString);
        dest.writeString(mPriceSaleString);
        if (mMileage == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(mMileage);
        }
        dest.writeString(mColor);
        if (mEngineCapacity == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeFloat(mEngineCapacity);
        }
        if (mEnginePower == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(mEnginePower);
        }
        dest.writeString(mEngine);
        dest.writeString(mDrive);
        dest.writeString(mGearBox);
        dest.writeString(mBody);
        dest.writeString(mInformation);
        dest.writeString(mVin);

        if (mOwners == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(mOwners);
        }
        dest.writeString(mCondition);
        // Stored as an int to match the readInt() == 1 check on the read side.
        dest.writeInt(mOriginalPts ? 1 : 0);
        dest.writeInt(mNds ? 1 : 0);

        if (mPublicationDate == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(mPublicationDate);
        }
        dest.writeString(mShareUrl);
        dest.writeString(mPhoneNumbers);
        dest.writeString(mEmail);
        // writeParcelable records the class name so that readParcelable can locate the creator; a
        // null CountViews is also written and read back as null.
        dest.writeParcelable(mCountViews, flags);
        dest.writeString(mAddress);
        dest.writeString(mSertificateType);
        dest.writeString(mPartner);
        dest.writeString(mUidShowrooms);
        dest.writeStringList(mAdvantages);
        dest.writeStringList(mColoredElementsDesc);

        dest.writeString(mCreditDiscountString);
        dest.writeString(mTradeinDiscountString);
        // writeTypedList writes each Shields through its own writeToParcel and pairs with
        // createTypedArrayList on read.
        dest.writeTypedList(mShields);
        dest.writeStringList(mWarrantyElements);
        dest.writeInt(mShowReservationButton ? 1 : 0);
        dest.writeInt(mShowBuyButton ? 1 : 0);
        dest.writeString(mDiscountWord);
        dest.writeString(mSaleDescription);
        dest.writeString(mCarfinPartnerId);
        dest.writeString(mCarfinCabinetId);
    }

    /**
     * Returns 0 because no file descriptors are parcelled.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android calls createFromParcel to rebuild an instance through the protected Parcel
     * constructor, and calls newArray to size typed arrays.
     */
    public static final Creator<CarDescriptions> CREATOR = new Creator<CarDescriptions>() {
        @Override
        public CarDescriptions createFromParcel(Parcel in) {
            return new CarDescriptions(in);
        }

        @Override
        public CarDescriptions[] newArray(int size) {
            return new CarDescriptions[size];
        }
    };

    public String getAddress() {
        return mAddress;
    }

    public List<String> getAdvantages() {
        return mAdvantages;
    }

    public String getBody() {
        return mBody;
    }

    public String getBrand() {
        return mBrand;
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

    public List<String> getColoredElementsDesc() {
        return mColoredElementsDesc;
    }

    public String getCondition() {
        return mCondition;
    }

    public CountViews getCountViews() {
        return mCountViews;
    }

    /**
     * Returns the raw credit-discount node. Only its string form survives parcelling.
     */
    public JsonNode getCreditDiscount() {
        return mCreditDiscount;
    }

    public String getCreditDiscountString() {
        return mCreditDiscountString;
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

    public String getGearBox() {
        return mGearBox;
    }

    public Integer getId() {
        return mId;
    }

    public List<String> getImageUrls() {
        return mImageUrls;
    }

    public String getInformation() {
        return mInformation;
    }

    public Integer getMileage() {
        return mMileage;
    }

    public String getModel() {
        return mModel;
    }

    public boolean isNds() {
        return mNds;
    }

    public Integer getOwners() {
        return mOwners;
    }

    public boolean isOriginalPts() {
        return mOriginalPts;
    }

    public String getPartner() {
        return mPartner;
    }

    public String getPhoneNumbers() {
        return mPhoneNumbers;
    }

    /**
     * Returns the raw price node, which is null when the key was absent and always null after
     * restoring from a Parcel.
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

    /**
     * For display, use this instead of getPrice when the object came from a Parcel, because only
     * this form is carried.
     */
    public String getPriceString() {
        return mPriceString;
    }

    public Integer getPublicationDate() {
        return mPublicationDate;
    }

    public String getSaleDescription() {
        return mSaleDescription;
    }

    public String getSertificateType() {
        return mSertificateType;
    }

    public boolean isShowBuyButton() {
        return mShowBuyButton;
    }

    public boolean isShowReservationButton() {
        return mShowReservationButton;
    }

    public String getShareUrl() {
        return mShareUrl;
    }

    public List<Shields> getShields() {
        return mShields;
    }

    public JsonNode getTradeInDiscount() {
        return mTradeInDiscount;
    }

    public String getTradeinDiscountString() {
        return mTradeinDiscountString;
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

    public List<String> getWarrantyElements() {
        return mWarrantyElements;
    }

    public Integer getYear() {
        return mYear;
    }

    /**
     * Replaces the uid after binding; the new value is then carried by the parcel like a bound
     * one.
     */
    public void setUid(String mUid) {
        this.mUid = mUid;
    }
}
