/*
 * Category that Jackson fills from the "id" and "name" keys and that travels between screens as a
 * Parcelable; the parcel constructor reads the two strings back in the order writeToParcel writes
 * them, id then name.
 */
package com.melritix.mytts.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Getter;

/**
 * A promotions category, one tab of the promotions list; id "0" stands for all promotions.
 */
@Getter
@JsonIgnoreProperties(ignoreUnknown = true)
public class PromotionsType implements Parcelable {
    @JsonProperty("id")
    private String mId;
    @JsonProperty("name")
    private String mName;

    public PromotionsType() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; reading them the other way
     * round would put the name into the id.
     */
    protected PromotionsType(Parcel in) {
        mId = in.readString();
        mName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PromotionsType> CREATOR = new Creator<PromotionsType>() {
        @Override
        public PromotionsType createFromParcel(Parcel in) {
            return new PromotionsType(in);
        }

        @Override
        public PromotionsType[] newArray(int size) {
            return new PromotionsType[size];
        }
    };
}
