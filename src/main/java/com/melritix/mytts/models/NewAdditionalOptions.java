/*
 * Filter choices for new cars: plain string lists for country, drive and engine, and typed lists
 * for body and gearbox. Jackson fills them from JSON, setters replace them, and the class
 * round-trips through a Parcel. All five lists start empty, so an unset filter is an empty list
 * rather than null unless a setter or constructor argument passes null.
 */
package com.melritix.mytts.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NewAdditionalOptions implements Parcelable {

    @JsonProperty("country")
    private List<String> mCountry = new ArrayList<>();

    @JsonProperty("drive")
    private List<String> mDriveType = new ArrayList<>();

    @JsonProperty("engine")
    private List<String> mEngineType = new ArrayList<>();

    @JsonProperty("body")
    private List<AdditionalOptionsBodyType> mBodyType = new ArrayList<>();

    @JsonProperty("kpp")
    private List<AdditionalOptionsGearBoxType> mGearBox = new ArrayList<>();

    /**
     * Field initialisers run before this body, so readList appends into the already empty string
     * lists, while the two typed lists are replaced by fresh ones. The read order matches
     * writeToParcel.
     */
    protected NewAdditionalOptions(Parcel in) {
        in.readList(mCountry, String.class.getClassLoader());
        in.readList(mDriveType, String.class.getClassLoader());
        in.readList(mEngineType, String.class.getClassLoader());
        mBodyType = in.createTypedArrayList(AdditionalOptionsBodyType.CREATOR);
        mGearBox = in.createTypedArrayList(AdditionalOptionsGearBoxType.CREATOR);
    }

    public NewAdditionalOptions() {
    }

    /**
     * Only the country list comes from the caller and is kept by reference; the other four stay
     * empty.
     */
    public NewAdditionalOptions(List<String> country) {
        mCountry = country;
    }


    public static final Creator<NewAdditionalOptions> CREATOR = new Creator<NewAdditionalOptions>() {
        @Override
        public NewAdditionalOptions createFromParcel(Parcel in) {
            return new NewAdditionalOptions(in);
        }

        @Override
        public NewAdditionalOptions[] newArray(int size) {
            return new NewAdditionalOptions[size];
        }
    };


    public List<AdditionalOptionsBodyType> getBodyType() {
        return mBodyType;
    }

    public List<String> getCountry() {
        return mCountry;
    }

    public List<String> getDriveType() {
        return mDriveType;
    }

    public List<String> getEngineType() {
        return mEngineType;
    }

    public List<AdditionalOptionsGearBoxType> getGearBox() {
        return mGearBox;
    }

    public void setBodyType(List<AdditionalOptionsBodyType> bodyType) {
        mBodyType = bodyType;
    }

    public void setCountry(List<String> country) {
        mCountry = country;
    }

    public void setDriveType(List<String> driveType) {
        mDriveType = driveType;
    }

    public void setEngineType(List<String> engineType) {
        mEngineType = engineType;
    }

    public void setGearBox(List<AdditionalOptionsGearBoxType> gearBox) {
        mGearBox = gearBox;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The three string lists go through writeList, which tags each value with its type; the
        // typed lists rely on the element CREATORs when read back.
        parcel.writeList(mCountry);
        parcel.writeList(mDriveType);
        parcel.writeList(mEngineType);
        parcel.writeTypedList(mBodyType);
        parcel.writeTypedList(mGearBox);
    }
}
