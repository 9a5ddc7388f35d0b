/*
 * Carries one standard work, with its uid and name read from JSON plus a work specification and
 * priced additional options, and can flatten all four into an Android Parcel. The parcel
 * constructor reads the fields in exactly the order writeToParcel writes them. The additional
 * options start as an empty object, and the setter merges new price info into that object instead
 * of replacing it.
 */
package com.melritix.mytts.models.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.melritix.mytts.models.AdditionalOptionsWithPrice;
import com.melritix.mytts.models.workspecifications.WorkSpecificationsResponse;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetStandardWorksResponse extends BaseBody implements Parcelable {

    @JsonProperty("uid")
    public String uidStandardWork;
    @JsonProperty("name")
    public String nameStandardWork;
    /**
     * Has no JSON mapping or accessor here, so only the parcel constructor fills it; otherwise it
     * stays null.
     */
    private WorkSpecificationsResponse mWorkSpecificationResponse;

    private AdditionalOptionsWithPrice mAdditionalOptionsWithPrice = new AdditionalOptionsWithPrice();

    public GetStandardWorksResponse() { }

    /**
     * Reads in the same order writeToParcel writes: uid, name, specification, options. Reordering
     * one read shifts every later value.
     */
    protected GetStandardWorksResponse(Parcel in) {
        uidStandardWork = in.readString();
        nameStandardWork = in.readString();
        mWorkSpecificationResponse = in.readParcelable(WorkSpecificationsResponse.class.getClassLoader());
        // readParcelable gives null when null was written, and the getter and setter both handle a
        // null field.
        mAdditionalOptionsWithPrice = in.readParcelable(AdditionalOptionsWithPrice.class.getClassLoader());
    }

    public static final Creator<GetStandardWorksResponse> CREATOR = new Creator<GetStandardWorksResponse>() {
        @Override
        public GetStandardWorksResponse createFromParcel(Parcel in) {
            return new GetStandardWorksResponse(in);
        }

        @Override
        public GetStandardWorksResponse[] newArray(int size) {
            return new GetStandardWorksResponse[size];
        }
    };

    /**
     * Never returns null. When the field is null it hands back a new empty instance without
     * storing it, so changes made to that instance are not kept.
     */
    public AdditionalOptionsWithPrice getAdditionalOptionsWithPrice() {
        return mAdditionalOptionsWithPrice == null ? new AdditionalOptionsWithPrice() : mAdditionalOptionsWithPrice;
    }

    /**
     * If an options object already exists, its price info is updated through setPriceInfo and the
     * same instance is kept. The argument becomes the field only when the field is null.
     */
    public void setAdditionalOptionsWithPrice(AdditionalOptionsWithPrice additionalOptionsWithPrice) {
        if (mAdditionalOptionsWithPrice != null) {
            mAdditionalOptionsWithPrice.setPriceInfo(additionalOptionsWithPrice);
        } else {
            mAdditionalOptionsWithPrice = additionalOptionsWithPrice;
        }

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uidStandardWork);
        dest.writeString(nameStandardWork);
        dest.writeParcelable(mWorkSpecificationResponse, flags);
        dest.writeParcelable(mAdditionalOptionsWithPrice, flags);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public String getNameStandardWork() {
        return nameStandardWork;
    }

    public String getUidStandardWork() {
        return uidStandardWork;
    }

    public void setNameStandardWork(String nameStandardWork) {
        this.nameStandardWork = nameStandardWork;
    }

    public void setUidStandardWork(String uidStandardWork) {
        this.uidStandardWork = uidStandardWork;
    }
}
