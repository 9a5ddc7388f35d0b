/*
 * Five equipment groups of a new car (exterior, interior, comfort, safety, specs), each a list of
 * EquipmentItem filled from the JSON key of the same name. The lists are parcelled as typed lists
 * in one fixed order. The Parcel constructor reads them back in that same order through
 * EquipmentItem.CREATOR.
 */
package com.melritix.mytts.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NewCarEquipments implements Parcelable {

    /**
     * Each group defaults to an empty list, so a missing JSON key yields an empty group instead of
     * null.
     */
    @JsonProperty("exterior")
    private List<EquipmentItem> mExteriorItems = new ArrayList<>();

    @JsonProperty("interior")
    private List<EquipmentItem> mInteriorItems = new ArrayList<>();

    @JsonProperty("comfort")
    private List<EquipmentItem> mComfortItems = new ArrayList<>();

    @JsonProperty("safety")
    private List<EquipmentItem> mSafetyItems = new ArrayList<>();

    @JsonProperty("specs")
    private List<EquipmentItem> mSpecsItems = new ArrayList<>();

    /**
     * Replaces all the defaults, and a list that was null when written comes back null. Swapping
     * two lines here without changing the writer would put, say, interior items into the exterior
     * group.
     */
    protected NewCarEquipments(Parcel in) {
        mExteriorItems = in.createTypedArrayList(EquipmentItem.CREATOR);
        mInteriorItems = in.createTypedArrayList(EquipmentItem.CREATOR);
        mComfortItems = in.createTypedArrayList(EquipmentItem.CREATOR);
        mSafetyItems = in.createTypedArrayList(EquipmentItem.CREATOR);
        mSpecsItems = in.createTypedArrayList(EquipmentItem.CREATOR);
    }

    public NewCarEquipments() {
    }

    public static final Creator<NewCarEquipments> CREATOR = new Creator<NewCarEquipments>() {
        @Override
        public NewCarEquipments createFromParcel(Parcel in) {
            return new NewCarEquipments(in);
        }

        @Override
        public NewCarEquipments[] newArray(int size) {
            return new NewCarEquipments[size];
        }
    };

    public List<EquipmentItem> getComfortItems() {
        return mComfortItems;
    }

    public List<EquipmentItem> getExteriorItems() {
        return mExteriorItems;
    }

    public List<EquipmentItem> getInteriorItems() {
        return mInteriorItems;
    }

    public List<EquipmentItem> getSafetyItems() {
        return mSafetyItems;
    }

    public List<EquipmentItem> getSpecsItems() {
        return mSpecsItems;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here defines the layout that the Parcel constructor reads.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeTypedList(mExteriorItems);
        parcel.writeTypedList(mInteriorItems);
        parcel.writeTypedList(mComfortItems);
        parcel.writeTypedList(mSafetyItems);
        parcel.writeTypedList(mSpecsItems);
    }
}
