/*
 * Holds the list of strings the server returns under the JSON key "days", filled by Jackson from
 * JSON or rebuilt from an Android Parcel. The parcel constructor and writeToParcel handle only
 * that one list, so any added field must be added to both.
 */
package com.melritix.mytts.models.api.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class GetVariantsForMonthResponse extends BaseBody implements Parcelable{

    /**
     * Lets Android rebuild instances through the protected constructor and allocate typed arrays
     * of them.
     */
    public static final Creator<GetVariantsForMonthResponse> CREATOR = new Creator<GetVariantsForMonthResponse>() {
        @Override
        public GetVariantsForMonthResponse createFromParcel(Parcel in) {
            return new GetVariantsForMonthResponse(in);
        }

        @Override
        public GetVariantsForMonthResponse[] newArray(int size) {
            return new GetVariantsForMonthResponse[size];
        }
    };

    @JsonProperty("days")
    private List<String> mTimeVariants;

    public GetVariantsForMonthResponse() {
    }

    protected GetVariantsForMonthResponse(Parcel in) {
        mTimeVariants = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(mTimeVariants);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List<String> getTimeVariants() {
        return mTimeVariants;
    }
}
