/*
 * One city group of showrooms: a city name plus its NewShowroom list, read from JSON and nested
 * inside NewShowroomList. Parceling writes the city first and then the typed list, and the parcel
 * constructor reads them in that same order.
 */
package com.melritix.mytts.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class NewShowroomListInside implements Parcelable {
    @JsonProperty("showroom")
    private List<NewShowroom> mShowroom = new ArrayList<>();
    @JsonProperty("city")
    private String mCity;

    public NewShowroomListInside() {

    }

    /**
     * The city is read before the list even though the list field is declared first; parcel order
     * follows writeToParcel, not declaration order.
     */
    protected NewShowroomListInside(Parcel in) {
        mCity = in.readString();
        mShowroom = in.createTypedArrayList(NewShowroom.CREATOR);
    }

    public static final Creator<NewShowroomListInside> CREATOR = new Creator<NewShowroomListInside>() {
        @Override
        public NewShowroomListInside createFromParcel(Parcel in) {
            return new NewShowroomListInside(in);
        }

        @Override
        public NewShowroomListInside[] newArray(int size) {
            return new NewShowroomListInside[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mCity);
        dest.writeTypedList(mShowroom);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCity() {
        return mCity;
    }

    public List<NewShowroom> getShowroom() {
        return mShowroom;
    }
}
