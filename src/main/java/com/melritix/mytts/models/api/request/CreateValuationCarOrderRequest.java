/*
 * Carries a car valuation order as thirteen strings (salon UID, car details, comment and phone)
 * that Jackson maps to snake_case JSON keys and Android parcels field by field. It is built either
 * with the all-values constructor or with the empty constructor plus the public fields and
 * setters. The Parcel constructor and writeToParcel restore and store the fields in one fixed
 * order. When JSON is read into this class, keys it does not know are skipped.
 */
package com.melritix.mytts.models.api.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * ignoreUnknown lets a JSON body with extra keys still deserialize into this class instead of
 * failing on them.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CreateValuationCarOrderRequest implements Parcelable {

    @JsonProperty("salon_uid")
    public String salonUid;

    @JsonProperty("brand")
    public String brand;

    @JsonProperty("model")
    public String model;

    @JsonProperty("year")
    public String year;

    @JsonProperty("mileage")
    public String mileage;

    /**
     * The Java name gearBox is sent under the JSON key "kpp", while its getter and setter use the
     * Java name.
     */
    @JsonProperty("kpp")
    public String gearBox;

    @JsonProperty("interior")
    public String interior;

    @JsonProperty("drive")
    public String drive;

    @JsonProperty("conditioner")
    public String conditioner;

    @JsonProperty("body_type")
    public String bodyType;

    @JsonProperty("engine_value")
    public String engineValue;

    @JsonProperty("comment")
    public String comment;

    @JsonProperty("phone")
    public String phone;

    /**
     * CREATOR is the static field the Android Parcelable mechanism looks up to rebuild instances;
     * it hands each Parcel to the Parcel constructor.
     */
    public static final Creator<CreateValuationCarOrderRequest> CREATOR = new Creator<CreateValuationCarOrderRequest>() {
        @Override
        public CreateValuationCarOrderRequest createFromParcel(Parcel in) {
            return new CreateValuationCarOrderRequest(in);
        }

        @Override
        public CreateValuationCarOrderRequest[] newArray(int size) {
            return new CreateValuationCarOrderRequest[size];
        }
    };

    /**
     * Arguments are taken by position in the same order as the fields; all thirteen are strings,
     * so swapping two of them still compiles and silently fills the wrong JSON keys.
     */
    public CreateValuationCarOrderRequest(String salonUid,
                                          String brand,
                                          String model,
                                          String year,
                                          String mileage,
                                          String gearBox,
                                          String interior,
                                          String drive,
                                          String conditioner,
                                          String bodyType,
                                          String engineValue,
                                          String comment,
                                          String phone) {
        this.salonUid = salonUid;
        this.brand = brand;
        this.model = model;
        this.year = year;
        this.mileage = mileage;
        this.gearBox = gearBox;
        this.interior = interior;
        this.drive = drive;
        this.conditioner = conditioner;
        this.bodyType = bodyType;
        this.engineValue = engineValue;
        this.comment = comment;
        this.phone = phone;
    }

    /**
     * Reads the thirteen strings in exactly the order writeToParcel writes them. Adding, removing
     * or reordering a field on one side only shifts every later value into the wrong field. A
     * field written as null by writeString comes back as null.
     */
    protected CreateValuationCarOrderRequest(Parcel in) {
        salonUid = in.readString();
        brand = in.readString();
        model = in.readString();
        year = in.readString();
        mileage = in.readString();
        gearBox = in.readString();
        interior = in.readString();
        drive = in.readString();
        conditioner = in.readString();
        bodyType = in.readString();
        engineValue = in.readString();
        comment = in.readString();
        phone = in.readString();
    }

    /**
     * Leaves every field null so the object can be filled through its public fields or setters; it
     * is also the no-argument constructor Jackson can call when reading JSON.
     */
    public CreateValuationCarOrderRequest() {
    }

    /**
     * Returns 0 because none of the fields holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in the same order the Parcel constructor reads them; the flags argument i
     * is not used.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {

        parcel.writeString(salonUid);
        parcel.writeString(brand);
        parcel.writeString(model);
        parcel.writeString(year);
        parcel.writeString(mileage);
        parcel.writeString(gearBox);
        parcel.writeString(interior);
        parcel.writeString(drive);
        parcel.writeString(conditioner);
        parcel.writeString(bodyType);
        parcel.writeString(engineValue);
        parcel.writeString(comment);
        parcel.writeString(phone);
    }


    /**
     * Accessors exist only for body type, conditioner, drive, engine value, gear box and interior;
     * the other fields are reached directly as public fields.
     */
    public String getBodyType() {
        return bodyType;
    }

    public String getConditioner() {
        return conditioner;
    }

    public String getDrive() {
        return drive;
    }

    public String getEngineValue() {
        return engineValue;
    }

    public String getGearBox() {
        return gearBox;
    }

    public String getInterior() {
        return interior;
    }

    public void setBodyType(String bodyType) {
        this.bodyType = bodyType;
    }

    public void setConditioner(String conditioner) {
        this.conditioner = conditioner;
    }

    public void setDrive(String drive) {
        this.drive = drive;
    }

    public void setEngineValue(String engineValue) {
        this.engineValue = engineValue;
    }

    public void setGearBox(String gearBox) {
        this.gearBox = gearBox;
    }

    public void setInterior(String interior) {
        this.interior = interior;
    }
}
