/*
 * Holds one vehicle modification as Jackson reads it from JSON, and lets it pass between Android
 * components as a Parcelable. Jackson fills the private fields through the matching @JsonProperty
 * names on the fields and accessors, and skips any JSON key with no match. writeToParcel and the
 * Parcel constructor copy the same twelve values to and from a Parcel. Both must keep exactly the
 * same field order, because values are read back by position, not by name. Nested parts such as
 * Wheel and Years are written as whole objects, so each one travels through its own parcel logic.
 */
package com.melritix.mytts.models.appraisal.modification;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * ignoreUnknown lets Jackson accept responses with extra keys instead of failing on them, while a
 * missing key simply leaves its field null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Modification implements Parcelable {

    @JsonProperty("brand")
    private Brand mBrand;
    @JsonProperty("model")
    private Model mModel;
    @JsonProperty("years")
    private Years mYears;
    @JsonProperty("generation")
    private Generation mGeneration;
    @JsonProperty("body")
    private Body mBody;
    @JsonProperty("doors")
    private Integer mDoors;
    @JsonProperty("gear")
    private Gear mGear;
    @JsonProperty("drive")
    private Drive mDrive;
    @JsonProperty("engine")
    private Engine mEngine;
    @JsonProperty("volume")
    private Double mVolume;
    @JsonProperty("power")
    private Integer mPower;
    @JsonProperty("wheel")
    private Wheel mWheel;

    /**
     * Android looks up this static CREATOR field by name to rebuild instances, so removing or
     * renaming it makes unparceling fail.
     */
    public static final Parcelable.Creator<Modification> CREATOR = new Creator<Modification>() {

        @Override
        public Modification createFromParcel(Parcel source) {
            return new Modification(source);
        }

        @Override
        public Modification[] newArray(int size) {
            return new Modification[size];
        }

    };


    /**
     * Reads the values in the same order writeToParcel wrote them. readValue gives back null where
     * null was written, because writeValue stores a type tag before each value. Each class loader
     * lets nested custom types be found when the parcel is read. Adding a field means adding a
     * read here and a write in writeToParcel at the same position.
     */
    protected Modification(Parcel in) {
        mBrand = ((Brand) in.readValue((Brand.class.getClassLoader())));
        mModel = ((Model) in.readValue((Model.class.getClassLoader())));
        mYears = ((Years) in.readValue((Years.class.getClassLoader())));
        mGeneration = ((Generation) in.readValue((Generation.class.getClassLoader())));
        mBody = ((Body) in.readValue((Body.class.getClassLoader())));
        mDoors = ((Integer) in.readValue((Integer.class.getClassLoader())));
        mGear = ((Gear) in.readValue((Gear.class.getClassLoader())));
        mDrive = ((Drive) in.readValue((Drive.class.getClassLoader())));
        mEngine = ((Engine) in.readValue((Engine.class.getClassLoader())));
        mVolume = ((Double) in.readValue((Double.class.getClassLoader())));
        mPower = ((Integer) in.readValue((Integer.class.getClassLoader())));
        mWheel = ((Wheel) in.readValue((Wheel.class.getClassLoader())));
    }

    /**
     * No args constructor for use in serialization
     *
     */
    public Modification() {
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeValue handles null and boxed numbers. It marshals a nested object only if its type is
     * one Parcel supports, such as Parcelable; an unsupported type makes it throw at write time.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(mBrand);
        dest.writeValue(mModel);
        dest.writeValue(mYears);
        dest.writeValue(mGeneration);
        dest.writeValue(mBody);
        dest.writeValue(mDoors);
        dest.writeValue(mGear);
        dest.writeValue(mDrive);
        dest.writeValue(mEngine);
        dest.writeValue(mVolume);
        dest.writeValue(mPower);
        dest.writeValue(mWheel);
    }

    /**
     * @return The body
     */
    @JsonProperty("body")
    public Body getBody() {
        // Getters return the stored reference itself, so changes made to a returned nested object
        // show up in this instance.
        return mBody;
    }

    /**
     * @return The brand
     */
    @JsonProperty("brand")
    public Brand getBrand() {
        return mBrand;
    }

    /**
     * @return The doors
     */
    @JsonProperty("doors")
    public Integer getDoors() {
        return mDoors;
    }

    /**
     * @return The drive
     */
    @JsonProperty("drive")
    public Drive getDrive() {
        return mDrive;
    }

    /**
     * @return The engine
     */
    @JsonProperty("engine")
    public Engine getEngine() {
        return mEngine;
    }

    /**
     * @return The gear
     */
    @JsonProperty("gear")
    public Gear getGear() {
        return mGear;
    }

    /**
     * @return The generation
     */
    @JsonProperty("generation")
    public Generation getGeneration() {
        return mGeneration;
    }

    /**
     * @return The model
     */
    @JsonProperty("model")
    public Model getModel() {
        return mModel;
    }

    /**
     * @return The power
     */
    @JsonProperty("power")
    public Integer getPower() {
        return mPower;
    }

    /**
     * @return The volume
     */
    @JsonProperty("volume")
    public Double getVolume() {
        return mVolume;
    }

    /**
     * @return The wheel
     */
    @JsonProperty("wheel")
    public Wheel getWheel() {
        return mWheel;
    }

    /**
     * @return The years
     */
    @JsonProperty("years")
    public Years getYears() {
        return mYears;
    }

    /**
     *
     * @param body
     * The body
     */
    @JsonProperty("body")
    public void setBody(Body body) {
        mBody = body;
    }

    /**
     *
     * @param brand
     * The brand
     */
    @JsonProperty("brand")
    public void setBrand(Brand brand) {
        mBrand = brand;
    }

    /**
     *
     * @param doors
     * The doors
     */
    @JsonProperty("doors")
    public void setDoors(Integer doors) {
        mDoors = doors;
    }

    /**
     *
     * @param drive
     * The drive
     */
    @JsonProperty("drive")
    public void setDrive(Drive drive) {
        mDrive = drive;
    }

    /**
     *
     * @param engine
     * The engine
     */
    @JsonProperty("engine")
    public void setEngine(Engine engine) {
        mEngine = engine;
    }

    /**
     *
     * @param gear
     * The gear
     */
    @JsonProperty("gear")
    public void setGear(Gear gear) {
        mGear = gear;
    }

    /**
     *
     * @param generation
     * The generation
     */
    @JsonProperty("generation")
    public void setGeneration(Generation generation) {
        mGeneration = generation;
    }

    /**
     *
     * @param model
     * The model
     */
    @JsonProperty("model")
    public void setModel(Model model) {
        mModel = model;
    }

    /**
     *
     * @param power
     * The power
     */
    @JsonProperty("power")
    public void setPower(Integer power) {
        mPower = power;
    }

    /**
     *
     * @param volume
     * The volume
     */
    @JsonProperty("volume")
    public void setVolume(Double volume) {
        mVolume = volume;
    }

    /**
     *
     * @param wheel
     * The wheel
     */
    @JsonProperty("wheel")
    public void setWheel(Wheel wheel) {
        mWheel = wheel;
    }

    /**
     *
     * @param years
     * The years
     */
    @JsonProperty("years")
    public void setYears(Years years) {
        mYears = years;
    }

}
