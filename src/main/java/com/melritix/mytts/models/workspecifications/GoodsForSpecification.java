/*
 * Holds one goods line of a work specification, filled by Jackson from a JSON object and passed
 * between Android components as a Parcelable. Jackson writes straight into the private fields
 * through their @JsonProperty keys. The CREATOR rebuilds an instance by calling the Parcel
 * constructor, which reads the fields back in the order writeToParcel wrote them, so those two
 * methods must always list the same fields in the same order. There are no setters, so after
 * construction the values come only from JSON or from a Parcel and are read through the getters.
 * WorkSpecificationsResponse holds a list of these items under its goods key.
 */
package com.melritix.mytts.models.workspecifications;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * JSON keys with no matching field are skipped instead of failing the parse. A key that is absent
 * leaves its field at the Java default: 0.0 for doubles, false for booleans and null for Strings.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GoodsForSpecification implements Parcelable {

    /**
     * Android calls this to rebuild instances from a Parcel. createFromParcel hands the Parcel to
     * the protected constructor, and newArray supplies typed arrays when these objects are
     * parcelled as an array.
     */
    public static final Creator<GoodsForSpecification> CREATOR = new Creator<GoodsForSpecification>() {
        @Override
        public GoodsForSpecification createFromParcel(Parcel in) {
            return new GoodsForSpecification(in);
        }

        @Override
        public GoodsForSpecification[] newArray(int size) {
            return new GoodsForSpecification[size];
        }
    };
    /**
     * Each field is bound to the JSON key in its annotation, not to its Java name. Renaming a
     * field therefore leaves the JSON it reads unchanged, while editing a key string changes which
     * property fills the field.
     */
    @JsonProperty("Количество")
    private double amount;
    @JsonProperty("ПризнакТовара")
    private String tagGoods;
    @JsonProperty("Признак")
    private String tag;
    @JsonProperty("РекомендуемаяЦена")
    private double recommendedPrice;
    @JsonProperty("ПрВидаСпец")
    private boolean tagSpecView;
    @JsonProperty("Артикул")
    private String vendorCode;
    @JsonProperty("Номер")
    private double number;
    @JsonProperty("Остаток")
    private double remain;
    @JsonProperty("ОбычныйПакет")
    private double regularPackage;
    @JsonProperty("ЭкономПакет")
    private double economPackage;
    @JsonProperty("ЭтоОбычныйПакет")
    private boolean isRegularPackage;
    @JsonProperty("ЭтоЭкономПакет")
    private boolean isEconomPackage;
    @JsonProperty("Сумма")
    private double coast;
    @JsonProperty("ФактическийАдресОфиса")
    private String addressOfic;
    @JsonProperty("Оригинал")
    private boolean original;
    @JsonProperty("Цена")
    private double price;
    @JsonProperty("Эконом")
    private boolean econom;
    @JsonProperty("УидНоменклатура")
    private String uidsuidNomenclature;
    @JsonProperty("УидТИР")
    private String uidTIR;
    @JsonProperty("УидПроизводитель")
    private String uidGenerator;
    @JsonProperty("УидПодразделениеКомпании")
    private String uidSubdivisionCompany;
    @JsonProperty("УидНоменклатура1")
    private String uidNomenclature1;
    @JsonProperty("УидСкладКомпании")
    private String uidStorageCompany;
    @JsonProperty("УидСкладКомпанииПодразделение")
    private String uidStorageCompanySubdivision;
    @JsonProperty("УидИсточникаПодбора")
    private String uidSourceSelection;
    @JsonProperty("УидПакета")
    private String uidPackage;
    @JsonProperty("ТипДокумента")
    private String typeDocument;
    @JsonProperty("МаржаЗЧ")
    private double marginSP;
    @JsonProperty("МаржаУслуги")
    private double marginWorks;
    @JsonProperty("МаржаОбщая")
    private double marginTotal;

    /**
     * Jackson needs this no-argument constructor: it creates the empty object first and then sets
     * each annotated field it finds in the input.
     */
    public GoodsForSpecification() {
    }

    /**
     * A Parcel stores bare values without field names, so this constructor must read in exactly
     * the order writeToParcel writes. If a field is added, removed or moved on one side only,
     * every later value is misread, for example a double taken from bytes that were written as a
     * string.
     */
    protected GoodsForSpecification(Parcel in) {
        amount = in.readDouble();
        tagGoods = in.readString();
        tag = in.readString();
        recommendedPrice = in.readDouble();
        // Booleans travel as a single byte: writeToParcel stores 1 for true and 0 for false, and
        // on reading any non-zero byte counts as true.
        tagSpecView = in.readByte() != 0;
        vendorCode = in.readString();
        number = in.readDouble();
        remain = in.readDouble();
        regularPackage = in.readDouble();
        economPackage = in.readDouble();
        isRegularPackage = in.readByte() != 0;
        isEconomPackage = in.readByte() != 0;
        coast = in.readDouble();
        addressOfic = in.readString();
        original = in.readByte() != 0;
        price = in.readDouble();
        econom = in.readByte() != 0;
        uidsuidNomenclature = in.readString();
        uidTIR = in.readString();
        uidGenerator = in.readString();
        uidSubdivisionCompany = in.readString();
        uidNomenclature1 = in.readString();
        uidStorageCompany = in.readString();
        uidStorageCompanySubdivision = in.readString();
        uidSourceSelection = in.readString();
        uidPackage = in.readString();
        typeDocument = in.readString();
        marginSP = in.readDouble();
        marginWorks = in.readDouble();
        marginTotal = in.readDouble();
    }

    /**
     * Mirrors the constructor above field for field. Strings may be null: writeString records the
     * null and readString returns null again on the other side.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(amount);
        dest.writeString(tagGoods);
        dest.writeString(tag);
        dest.writeDouble(recommendedPrice);
        dest.writeByte((byte) (tagSpecView ? 1 : 0));
        dest.writeString(vendorCode);
        dest.writeDouble(number);
        dest.writeDouble(remain);
        dest.writeDouble(regularPackage);
        dest.writeDouble(economPackage);
        dest.writeByte((byte) (isRegularPackage ? 1 : 0));
        dest.writeByte((byte) (isEconomPackage ? 1 : 0));
        dest.writeDouble(coast);
        dest.writeString(addressOfic);
        dest.writeByte((byte) (original ? 1 : 0));
        dest.writeDouble(price);
        dest.writeByte((byte) (econom ? 1 : 0));
        dest.writeString(uidsuidNomenclature);
        dest.writeString(uidTIR);
        dest.writeString(uidGenerator);
        dest.writeString(uidSubdivisionCompany);
        dest.writeString(uidNomenclature1);
        dest.writeString(uidStorageCompany);
        dest.writeString(uidStorageCompanySubdivision);
        dest.writeString(uidSourceSelection);
        dest.writeString(uidPackage);
        dest.writeString(typeDocument);
        dest.writeDouble(marginSP);
        dest.writeDouble(marginWorks);
        dest.writeDouble(marginTotal);
    }

    /**
     * Returns 0 because none of the fields holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The getters return the stored values as they are, without computing, rounding or checking
     * anything. A field whose key was missing from the JSON reads as its default.
     */
    public String getAddressOfic() {
        return addressOfic;
    }

    public double getAmount() {
        return amount;
    }

    public double getCoast() {
        return coast;
    }

    public double getEconomPackage() {
        return economPackage;
    }

    public double getMarginSP() {
        return marginSP;
    }

    public double getMarginTotal() {
        return marginTotal;
    }

    public double getMarginWorks() {
        return marginWorks;
    }

    public double getNumber() {
        return number;
    }

    public double getPrice() {
        return price;
    }

    public double getRecommendedPrice() {
        return recommendedPrice;
    }

    public double getRegularPackage() {
        return regularPackage;
    }

    public double getRemain() {
        return remain;
    }

    public String getTag() {
        return tag;
    }

    public String getTagGoods() {
        return tagGoods;
    }

    public String getTypeDocument() {
        return typeDocument;
    }

    public String getUidGenerator() {
        return uidGenerator;
    }

    public String getUidNomenclature1() {
        return uidNomenclature1;
    }

    public String getUidPackage() {
        return uidPackage;
    }

    public String getUidSourceSelection() {
        return uidSourceSelection;
    }

    public String getUidStorageCompany() {
        return uidStorageCompany;
    }

    public String getUidStorageCompanySubdivision() {
        return uidStorageCompanySubdivision;
    }

    public String getUidSubdivisionCompany() {
        return uidSubdivisionCompany;
    }

    public String getUidTIR() {
        return uidTIR;
    }

    public String getUidsuidNomenclature() {
        return uidsuidNomenclature;
    }

    public String getVendorCode() {
        return vendorCode;
    }

    /**
     * Boolean getters use the is prefix, so isEconomPackage and isRegularPackage read fields whose
     * own names already begin with is.
     */
    public boolean isEconom() {
        return econom;
    }

    public boolean isEconomPackage() {
        return isEconomPackage;
    }

    public boolean isOriginal() {
        return original;
    }

    public boolean isRegularPackage() {
        return isRegularPackage;
    }

    public boolean isTagSpecView() {
        return tagSpecView;
    }
}
