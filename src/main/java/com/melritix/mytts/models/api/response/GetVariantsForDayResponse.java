/*
 * Holds the time slots available for one day, parsed from "variants", and parcels only that list.
 * With no ignoreUnknown, extra JSON keys depend on the mapper's settings.
 */
package com.melritix.mytts.models.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.melritix.mytts.models.api.TechnicalServicingTime;

import java.util.List;

import lombok.Getter;

public class GetVariantsForDayResponse extends BaseBody implements Parcelable {

    @Getter
    @JsonProperty("variants")
    private List<TechnicalServicingTime> mTimeVariants;

    public GetVariantsForDayResponse() {}

    protected GetVariantsForDayResponse(Parcel in) {
        mTimeVariants = in.createTypedArrayList(TechnicalServicingTime.CREATOR);
    }

    public static final Creator<GetVariantsForDayResponse> CREATOR = new Creator<GetVariantsForDayResponse>() {
        @Override
        public GetVariantsForDayResponse createFromParcel(Parcel in) {
            return new GetVariantsForDayResponse(in);
        }

        @Override
        public GetVariantsForDayResponse[] newArray(int size) {
            return new GetVariantsForDayResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The only field written. createTypedArrayList rebuilds each item with
        // TechnicalServicingTime.CREATOR, and a null list comes back as null.
        dest.writeTypedList(mTimeVariants);
    }
}
