/*
 * Holds one work line of a work specification, filled by Jackson from a JSON object and passed
 * between Android components as a Parcelable. Jackson sets the private fields through their
 * @JsonProperty keys, several of which are the same keys GoodsForSpecification uses. The Parcel
 * constructor reads back what writeToParcel writes, strictly in the same order. With no setters,
 * values change only through JSON parsing or Parcel reading, and the getters return them
 * unchanged. WorkSpecificationsResponse keeps a list of these items under its works key and
 * parcels them through CREATOR.
 */
package com.melritix.mytts.models.workspecifications;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown JSON keys are skipped instead of causing an error. A key that is missing leaves its
 * field at 0.0, false or null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WorksForSpecification implements Parcelable {

    /**
     * WorkSpecificationsResponse passes this CREATOR to createTypedArrayList, so it must stay
     * public and static. createFromParcel defers to the protected constructor.
     */
    public static final Creator<WorksForSpecification> CREATOR = new Creator<WorksForSpecification>() {
        @Override
        public WorksForSpecification createFromParcel(Parcel in) {
            return new WorksForSpecification(in);
        }

        @Override
        public WorksForSpecification[] newArray(int size) {
            return new WorksForSpecification[size];
        }
    };
    /**
     * The annotation key, not the field name, decides which JSON property fills each field below.
     * Changing a key string silently leaves the field at its default when the old key no longer
     * appears in the input.
     */
    @JsonProperty("Количество")
    private double amount;
    @JsonProperty("Время")
    private double time;
    @JsonProperty("ВремяДляПланирования")
    private double timePlan;
    @JsonProperty("ПризнакРаботы")
    private String tagWork;
    @JsonProperty("Цена")
    private double price;
    @JsonProperty("ПризнакВыбора")
    private boolean tagSelection;
    @JsonProperty("Артикул")
    private String vendorCode;
    @JsonProperty("Сумма")
    private double coast;
    @JsonProperty("СуммаСкидки")
    private double costSale;
    @JsonProperty("ПроцентСкидки")
    private double percentSale;
    @JsonProperty("НеПривязанныеТрудоемкости")
    private boolean unrelatedShapes;
    @JsonProperty("Признак")
    private String tag;
    @JsonProperty("Эконом")
    private boolean econom;
    @JsonProperty("УидАвторабота")
    private String uidAutoWork;
    @JsonProperty("УидНормоЧас")
    private String uidNormHr;
    @JsonProperty("УидТИР")
    private String uidTIR;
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
     * Jackson builds the object through this no-argument constructor and then assigns the
     * annotated fields.
     */
    public WorksForSpecification() {
    }

    /**
     * Must read in exactly the order writeToParcel writes, since the Parcel holds no field names.
     * This holds all the more because the items sit one after another inside the response's
     * parcelled list: a mismatch in one item misreads both that item and every item after it.
     */
    protected WorksForSpecification(Parcel in) {
        amount = in.readDouble();
        time = in.readDouble();
        timePlan = in.readDouble();
        tagWork = in.readString();
        price = in.readDouble();
        // A boolean comes back from one byte, and any non-zero value means true.
        tagSelection = in.readByte() != 0;
        vendorCode = in.readString();
        coast = in.readDouble();
        costSale = in.readDouble();
        percentSale = in.readDouble();
        unrelatedShapes = in.readByte() != 0;
        tag = in.readString();
        econom = in.readByte() != 0;
        uidAutoWork = in.readString();
        uidNormHr = in.readString();
        uidTIR = in.readString();
        uidSourceSelection = in.readString();
        uidPackage = in.readString();
        typeDocument = in.readString();
        marginSP = in.readDouble();
        marginWorks = in.readDouble();
        marginTotal = in.readDouble();
    }

    /**
     * Writes doubles, one-byte booleans and possibly null strings, in the same sequence as the
     * constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(amount);
        dest.writeDouble(time);
        dest.writeDouble(timePlan);
        dest.writeString(tagWork);
        dest.writeDouble(price);
        dest.writeByte((byte) (tagSelection ? 1 : 0));
        dest.writeString(vendorCode);
        dest.writeDouble(coast);
        dest.writeDouble(costSale);
        dest.writeDouble(percentSale);
        dest.writeByte((byte) (unrelatedShapes ? 1 : 0));
        dest.writeString(tag);
        dest.writeByte((byte) (econom ? 1 : 0));
        dest.writeString(uidAutoWork);
        dest.writeString(uidNormHr);
        dest.writeString(uidTIR);
        dest.writeString(uidSourceSelection);
        dest.writeString(uidPackage);
        dest.writeString(typeDocument);
        dest.writeDouble(marginSP);
        dest.writeDouble(marginWorks);
        dest.writeDouble(marginTotal);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The getters hand back the stored values with no calculation. Because costSale, percentSale,
     * price and coast are all stored separately, nothing here keeps them consistent with one
     * another.
     */
    public double getAmount() {
        return amount;
    }

    public double getCoast() {
        return coast;
    }

    public double getCostSale() {
        return costSale;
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

    public double getPercentSale() {
        return percentSale;
    }

    public double getPrice() {
        return price;
    }

    public String getTag() {
        return tag;
    }

    public String getTagWork() {
        return tagWork;
    }

    public double getTime() {
        return time;
    }

    public double getTimePlan() {
        return timePlan;
    }

    public String getTypeDocument() {
        return typeDocument;
    }

    public String getUidAutoWork() {
        return uidAutoWork;
    }

    public String getUidNormHr() {
        return uidNormHr;
    }

    public String getUidPackage() {
        return uidPackage;
    }

    public String getUidSourceSelection() {
        return uidSourceSelection;
    }

    public String getUidTIR() {
        return uidTIR;
    }

    public String getVendorCode() {
        return vendorCode;
    }

    /**
     * The boolean getters use the is prefix, matching the other item class.
     */
    public boolean isEconom() {
        return econom;
    }

    public boolean isTagSelection() {
        return tagSelection;
    }

    public boolean isUnrelatedShapes() {
        return unrelatedShapes;
    }
}
