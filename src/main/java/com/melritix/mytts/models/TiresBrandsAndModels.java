/*
 * Pairs a brand name with the list of its model names, read from the JSON keys "name" and "models"
 * while skipping unknown keys. The parcel constructor reads the name and then the string list in
 * the same order writeToParcel writes them, and a null model list comes back as null.
 */
package com.melritix.mytts.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TiresBrandsAndModels implements Parcelable {
    /**
     * Наименование марки
     */
    @JsonProperty("name")
    private String mName;
    /**
     * Список моделей
     */
    @JsonProperty("models")
    private List<String> mModels;

    public TiresBrandsAndModels() {
    }

    protected TiresBrandsAndModels(Parcel in) {
        mName = in.readString();
        mModels = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
        // The model list is written after the name to match the read order in the parcel
        // constructor.
        dest.writeStringList(mModels);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TiresBrandsAndModels> CREATOR = new Creator<TiresBrandsAndModels>() {
        @Override
        public TiresBrandsAndModels createFromParcel(Parcel in) {
            return new TiresBrandsAndModels(in);
        }

        @Override
        public TiresBrandsAndModels[] newArray(int size) {
            return new TiresBrandsAndModels[size];
        }
    };

    public List<String> getModels() {
        return mModels;
    }

    public String getName() {
        return mName;
    }
}
