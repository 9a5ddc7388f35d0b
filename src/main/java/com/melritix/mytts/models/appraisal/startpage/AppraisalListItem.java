/*
 * Summarises one saved appraisal for a list, as Jackson reads it from snake_case JSON keys such as
 * "region_name" and "date_create" into camelCase fields. Ten of the twelve values are kept as
 * Strings, id and mileage included, so no number or date parsing happens here; only the nested
 * Price and Params objects carry structure. The Parcel constructor and writeToParcel move all
 * twelve fields by position in one fixed order, so the item can be handed between Android
 * components. The full constructor builds the same state directly.
 */
package com.melritix.mytts.models.appraisal.startpage;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown keys are skipped, so the server may add fields without breaking parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AppraisalListItem implements Parcelable {

    /**
     * The id is a String here, while the delete request holds an Integer id, so passing one to the
     * other needs a conversion.
     */
    @JsonProperty("id")
    private String id;
    @JsonProperty("phone")
    private String phone;
    @JsonProperty("brand")
    private String brand;
    @JsonProperty("model")
    private String model;
    @JsonProperty("vin")
    private String vin;
    @JsonProperty("mileage")
    private String mileage;
    @JsonProperty("region_name")
    private String regionName;
    @JsonProperty("auto_uid")
    private String autoUid;
    /**
     * Nested price levels; null when the response has no "price" key.
     */
    @JsonProperty("price")
    private Price price;
    @JsonProperty("auto_condition")
    private String autoCondition;
    @JsonProperty("params")
    private Params params;
    /**
     * Kept as the raw string from the server; no date parsing or format check happens here.
     */
    @JsonProperty("date_create")
    private String dateCreate;

    /**
     * Static CREATOR required by the Parcelable contract; Android finds it by name to read an
     * AppraisalListItem from a Parcel or to create an array of them.
     */
    public static final Parcelable.Creator<AppraisalListItem> CREATOR = new Creator<AppraisalListItem>() {

        @Override
        public AppraisalListItem createFromParcel(Parcel source) {
            return new AppraisalListItem(source);
        }

        @Override
        public AppraisalListItem[] newArray(int size) {
            return new AppraisalListItem[size];
        }

    };

    /**
     * Reads the fields in writeToParcel's order, with Price and Params read through their own
     * class loaders so their CREATORs can be found. The String reads could be swapped without
     * throwing, which would silently mix up values such as phone and vin, so the order must stay
     * in step with writeToParcel.
     */
    protected AppraisalListItem(Parcel in) {
        id = ((String) in.readValue((String.class.getClassLoader())));
        phone = ((String) in.readValue((String.class.getClassLoader())));
        brand = ((String) in.readValue((String.class.getClassLoader())));
        model = ((String) in.readValue((String.class.getClassLoader())));
        vin = ((String) in.readValue((String.class.getClassLoader())));
        mileage = ((String) in.readValue((String.class.getClassLoader())));
        regionName = ((String) in.readValue((String.class.getClassLoader())));
        autoUid = ((String) in.readValue((String.class.getClassLoader())));
        price = ((Price) in.readValue((Price.class.getClassLoader())));
        autoCondition = ((String) in.readValue((String.class.getClassLoader())));
        params = ((Params) in.readValue((Params.class.getClassLoader())));
        dateCreate = ((String) in.readValue((String.class.getClassLoader())));
    }

    /**
     * No args constructor for use in serialization
     *
     */
    public AppraisalListItem() {
    }

    /**
     *
     * @param autoUid
     * @param vin
     * @param price
     * @param phone
     * @param id
     * @param mileage
     * @param autoCondition
     * @param brand
     * @param dateCreate
     * @param model
     * @param params
     * @param regionName
     */
    public AppraisalListItem(String id, String phone, String brand, String model, String vin, String mileage, String regionName, String autoUid, Price price, String autoCondition, Params params, String dateCreate) {
        // Stores each argument as given, with no null checks or copying. Price and Params are kept
        // by reference, so later changes to them show through this item.
        this.id = id;
        this.phone = phone;
        this.brand = brand;
        this.model = model;
        this.vin = vin;
        this.mileage = mileage;
        this.regionName = regionName;
        this.autoUid = autoUid;
        this.price = price;
        this.autoCondition = autoCondition;
        this.params = params;
        this.dateCreate = dateCreate;
    }

    /**
     * Zero: no file descriptors inside.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the twelve fields in the order the Parcel constructor reads them; writeValue writes
     * price and params through their own writeToParcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(phone);
        dest.writeValue(brand);
        dest.writeValue(model);
        dest.writeValue(vin);
        dest.writeValue(mileage);
        dest.writeValue(regionName);
        dest.writeValue(autoUid);
        dest.writeValue(price);
        dest.writeValue(autoCondition);
        dest.writeValue(params);
        dest.writeValue(dateCreate);
    }

    /**
     * @return The autoCondition
     */
    @JsonProperty("auto_condition")
    public String getAutoCondition() {
        // Accessors pass values straight through. Giving the getter and the setter the same JSON
        // name keeps Jackson reading and writing the snake_case key.
        return autoCondition;
    }

    /**
     *
     * @param autoCondition
     * The auto_condition
     */
    @JsonProperty("auto_condition")
    public void setAutoCondition(String autoCondition) {
        this.autoCondition = autoCondition;
    }

    /**
     * @return The autoUid
     */
    @JsonProperty("auto_uid")
    public String getAutoUid() {
        return autoUid;
    }

    /**
     *
     * @param autoUid
     * The auto_uid
     */
    @JsonProperty("auto_uid")
    public void setAutoUid(String autoUid) {
        this.autoUid = autoUid;
    }

    /**
     * @return The brand
     */
    @JsonProperty("brand")
    public String getBrand() {
        return brand;
    }

    /**
     *
     * @param brand
     * The brand
     */
    @JsonProperty("brand")
    public void setBrand(String brand) {
        this.brand = brand;
    }

    /**
     * @return The date_create
     */
    @JsonProperty("date_create")
    public String getDateCreate() {
        return dateCreate;
    }

    /**
     *
     * @param dateCreate
     * The date_create
     */
    @JsonProperty("date_create")
    public void setDateCreate(String dateCreate) {
        this.dateCreate = dateCreate;
    }

    /**
     * @return The id
     */
    @JsonProperty("id")
    public String getId() {
        return id;
    }

    /**
     *
     * @param id
     * The id
     */
    @JsonProperty("id")
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @return The mileage
     */
    @JsonProperty("mileage")
    public String getMileage() {
        return mileage;
    }

    /**
     *
     * @param mileage
     * The mileage
     */
    @JsonProperty("mileage")
    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    /**
     * @return The model
     */
    @JsonProperty("model")
    public String getModel() {
        return model;
    }

    /**
     *
     * @param model
     * The model
     */
    @JsonProperty("model")
    public void setModel(String model) {
        this.model = model;
    }

    /**
     * @return The params
     */
    @JsonProperty("params")
    public Params getParams() {
        // Returns the stored Params reference, which is null if the JSON had no "params" key.
        return params;
    }

    /**
     *
     * @param params
     * The params
     */
    @JsonProperty("params")
    public void setParams(Params params) {
        this.params = params;
    }

    /**
     * @return The phone
     */
    @JsonProperty("phone")
    public String getPhone() {
        return phone;
    }

    /**
     *
     * @param phone
     * The phone
     */
    @JsonProperty("phone")
    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * @return The price
     */
    @JsonProperty("price")
    public Price getPrice() {
        return price;
    }

    /**
     *
     * @param price
     * The price
     */
    @JsonProperty("price")
    public void setPrice(Price price) {
        this.price = price;
    }

    /**
     * @return The regionName
     */
    @JsonProperty("region_name")
    public String getRegionName() {
        return regionName;
    }

    /**
     *
     * @param regionName
     * The region_name
     */
    @JsonProperty("region_name")
    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    /**
     * @return The vin
     */
    @JsonProperty("vin")
    public String getVin() {
        return vin;
    }

    /**
     *
     * @param vin
     * The vin
     */
    @JsonProperty("vin")
    public void setVin(String vin) {
        this.vin = vin;
    }

}
