/*
 * Holds a car's uid, VIN and model, mapped from the JSON keys auto_uid, vin and model with unknown
 * keys ignored, and passes them through a Parcel as three strings. Setters let callers fill or
 * change the values after creation.
 */
package com.melritix.mytts.models.garage;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserPrivilegesAuto implements Parcelable {

    @JsonProperty("auto_uid")
    private String mAutoUid;
    @JsonProperty("vin")
    private String mVin;
    @JsonProperty("model")
    private String mModel;

    public UserPrivilegesAuto() { }

    /**
     * Reads uid, VIN and model in the order writeToParcel writes them. Changing one side without
     * the other would shift every value into the wrong field.
     */
    protected UserPrivilegesAuto(Parcel in) {
        mAutoUid = in.readString();
        mVin = in.readString();
        mModel = in.readString();
    }

    /**
     * Static factory that Android requires to rebuild this type from a parcel.
     */
    public static final Creator<UserPrivilegesAuto> CREATOR = new Creator<UserPrivilegesAuto>() {
        @Override
        public UserPrivilegesAuto createFromParcel(Parcel in) {
            return new UserPrivilegesAuto(in);
        }

        @Override
        public UserPrivilegesAuto[] newArray(int size) {
            return new UserPrivilegesAuto[size];
        }
    };

    public String getAutoUid() {
        return mAutoUid;
    }

    public String getModel() {
        return mModel;
    }

    public String getVin() {
        return mVin;
    }

    public void setAutoUid(String autoUid) {
        mAutoUid = autoUid;
    }

    public void setModel(String model) {
        mModel = model;
    }

    public void setVin(String vin) {
        mVin = vin;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mAutoUid);
        dest.writeString(mVin);
        dest.writeString(mModel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
